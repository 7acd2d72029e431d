package androidx.lifecycle;

/**
 * Shim: minified name of a MutableLiveData that keeps its last value in e (k until set); f stores
 * the value and posts it, so it may be called from any thread.
 */
public class d0_2 extends MutableLiveData<Object> {
    public static final Object k = new Object();

    public volatile Object e = k;

    public final void f(Object value) {
        e = value;
        postValue(value);
    }
}

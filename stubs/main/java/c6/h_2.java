package c6;

/** Shim: minified name of kotlin.jvm.internal.Lambda; hands on to it. */
public abstract class h_2 extends kotlin.jvm.internal.Lambda<Object> {
    public h_2(int arity) {
        super(arity);
    }
}

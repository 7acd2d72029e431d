package androidx.lifecycle;

import android.app.Application;

/** Shim: minified name of an AndroidViewModel whose onCleared calls b(). */
public abstract class b_2 extends AndroidViewModel {
    public b_2(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        b();
    }

    public void b() {
    }
}

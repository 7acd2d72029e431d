package callbacks;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * mode 0 yields the activity's default ViewModel factory, and any other value its
 * ViewModelStore. Callers must cast the result to match.
 */
public final class ActivityFactorySupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;
    public final ComponentActivity activity;

    public ActivityFactorySupplier(ComponentActivity componentActivity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            default:
                return this.activity.getViewModelStore();
        }
    }
}

package callbacks;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * $arity 0 yields the activity's default ViewModel factory, and any other value its
 * ViewModelStore. Callers must cast the result to match.
 */
public final class ActivityFactorySupplier extends Lambda<Object> implements Function0<Object> {
    public final int $arity;
    public final ComponentActivity this_activityViewModels;

    public ActivityFactorySupplier(ComponentActivity componentActivity, int i) {
        super(0);
        this.$arity = i;
        this.this_activityViewModels = componentActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.$arity) {
            case 0:
                return this.this_activityViewModels.getDefaultViewModelProviderFactory();
            default:
                return this.this_activityViewModels.getViewModelStore();
        }
    }
}

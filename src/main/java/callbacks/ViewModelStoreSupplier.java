package callbacks;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The lazy owner is read on every call and its ViewModelStore returned. Every mode value takes
 * the same path, and a value that is not a ViewModelStoreOwner fails the cast.
 */
public final class ViewModelStoreSupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;
    public final Lazy<?> owner;

    public ViewModelStoreSupplier(Lazy<?> lazy, int mode) {
        super(0);
        this.mode = mode;
        this.owner = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                switch (this.mode) {
                    case 0:
                        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
                    default:
                        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
                }
            default:
                switch (this.mode) {
                    case 0:
                        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
                    default:
                        return ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
                }
        }
    }
}

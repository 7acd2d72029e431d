package callbacks;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The lazy owner is read on every call and its ViewModelStore returned. Every $arity value takes
 * the same path, and a value that is not a ViewModelStoreOwner fails the cast.
 */
public final class ViewModelStoreSupplier extends Lambda<Object> implements Function0<Object> {
    public final int $arity;
    public final Lazy<?> receiver;

    public ViewModelStoreSupplier(Lazy<?> lazy, int i) {
        super(0);
        this.$arity = i;
        this.receiver = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.$arity) {
            case 0:
                switch (this.$arity) {
                    case 0:
                        return ((ViewModelStoreOwner) this.receiver.getValue()).getViewModelStore();
                    default:
                        return ((ViewModelStoreOwner) this.receiver.getValue()).getViewModelStore();
                }
            default:
                switch (this.$arity) {
                    case 0:
                        return ((ViewModelStoreOwner) this.receiver.getValue()).getViewModelStore();
                    default:
                        return ((ViewModelStoreOwner) this.receiver.getValue()).getViewModelStore();
                }
        }
    }
}

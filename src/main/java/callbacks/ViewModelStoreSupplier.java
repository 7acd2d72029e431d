package callbacks;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * The lazy owner is read on every call and its ViewModelStore returned. Every $arity value takes
 * the same path, and a value that is not a ViewModelStoreOwner fails the cast.
 */
public final class ViewModelStoreSupplier extends c6.h_2 implements b6.a_2 {
    public final int $arity;
    public final t5.b_2 receiver;

    public ViewModelStoreSupplier(t5.b_2 lazy, int i) {
        super(0);
        this.$arity = i;
        this.receiver = lazy;
    }

    @Override
    public final Object b() {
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

package callbacks;

import androidx.fragment.app.g1_2;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Each b() call asks the owner producer again and casts the result to ViewModelStoreOwner. $arity
 * does not change the outcome.
 */
public final class FragmentViewModelStoreSupplier extends c6.h_2 implements b6.a_2 {
    public final int $arity;
    public final b6.a_2 receiver;

    public FragmentViewModelStoreSupplier(g1_2 ownerProducer, int i) {
        super(0);
        this.$arity = i;
        this.receiver = ownerProducer;
    }

    @Override
    public final Object b() {
        switch (this.$arity) {
            case 0:
                switch (this.$arity) {
                    case 0:
                        return (ViewModelStoreOwner) this.receiver.b();
                    default:
                        return (ViewModelStoreOwner) this.receiver.b();
                }
            default:
                switch (this.$arity) {
                    case 0:
                        return (ViewModelStoreOwner) this.receiver.b();
                    default:
                        return (ViewModelStoreOwner) this.receiver.b();
                }
        }
    }
}

package callbacks;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each b() call asks the owner producer again and casts the result to ViewModelStoreOwner. $arity
 * does not change the outcome.
 */
public final class FragmentViewModelStoreSupplier extends Lambda<Object> implements Function0<Object> {
    public final int $arity;
    public final Function0<?> receiver;

    public FragmentViewModelStoreSupplier(Function0<?> ownerProducer, int i) {
        super(0);
        this.$arity = i;
        this.receiver = ownerProducer;
    }

    @Override
    public final Object invoke() {
        switch (this.$arity) {
            case 0:
                switch (this.$arity) {
                    case 0:
                        return (ViewModelStoreOwner) this.receiver.invoke();
                    default:
                        return (ViewModelStoreOwner) this.receiver.invoke();
                }
            default:
                switch (this.$arity) {
                    case 0:
                        return (ViewModelStoreOwner) this.receiver.invoke();
                    default:
                        return (ViewModelStoreOwner) this.receiver.invoke();
                }
        }
    }
}

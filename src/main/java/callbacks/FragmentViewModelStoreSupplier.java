/*
 * Adapts a producer function into a Function0 whose result is the ViewModelStoreOwner that the
 * producer returns.
 */
package callbacks;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each invoke() call asks the owner producer again and casts the result to ViewModelStoreOwner.
 * mode does not change the outcome.
 */
public final class FragmentViewModelStoreSupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;
    /**
     * Not checked at construction; a null producer fails with NullPointerException on the first
     * invoke.
     */
    public final Function0<?> ownerProducer;

    public FragmentViewModelStoreSupplier(Function0<?> ownerProducer, int mode) {
        super(0);
        this.mode = mode;
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                switch (this.mode) {
                    case 0:
                        // A producer result that is not a ViewModelStoreOwner throws
                        // ClassCastException here, while a null result passes the cast and is
                        // returned as null.
                        return (ViewModelStoreOwner) this.ownerProducer.invoke();
                    default:
                        return (ViewModelStoreOwner) this.ownerProducer.invoke();
                }
            default:
                switch (this.mode) {
                    case 0:
                        return (ViewModelStoreOwner) this.ownerProducer.invoke();
                    default:
                        return (ViewModelStoreOwner) this.ownerProducer.invoke();
                }
        }
    }
}

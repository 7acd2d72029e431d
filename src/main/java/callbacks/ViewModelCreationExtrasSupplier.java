package callbacks;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Supplies creation extras from a lazily resolved owner. Both $arity values give the same result.
 */
public final class ViewModelCreationExtrasSupplier extends c6.h_2 implements b6.a_2 {
    public final int $arity;
    public final t5.b_2 receiver;

    public ViewModelCreationExtrasSupplier(t5.b_2 lazy, int i) {
        super(0);
        this.$arity = i;
        this.receiver = lazy;
    }

    @Override
    public final Object b() {
        switch (this.$arity) {
            case 0:
                return creationExtras();
            default:
                return creationExtras();
        }
    }

    public final CreationExtras creationExtras() {
        ViewModelStoreOwner viewModelStoreOwner;
        switch (this.$arity) {
            case 0:
                viewModelStoreOwner = (ViewModelStoreOwner) this.receiver.getValue();
                // An owner that does not implement HasDefaultViewModelProviderFactory has no
                // default extras, so CreationExtras.Empty is returned in their place.
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            default:
                viewModelStoreOwner = (ViewModelStoreOwner) this.receiver.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                return hasDefaultViewModelProviderFactory2 != null ? hasDefaultViewModelProviderFactory2.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}

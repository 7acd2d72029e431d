/*
 * Adapts a Lazy owner into a Function0 that yields CreationExtras for creating a ViewModel. invoke
 * forwards to creationExtras, which forces the lazy value and asks it for its default extras.
 */
package callbacks;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies creation extras from a lazily resolved owner. Both mode values give the same result.
 */
public final class ViewModelCreationExtrasSupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;
    /**
     * Read on every call; a Kotlin Lazy computes its value on first access and returns that same
     * value after that.
     */
    public final Lazy<?> owner;

    public ViewModelCreationExtrasSupplier(Lazy<?> lazy, int mode) {
        super(0);
        this.mode = mode;
        this.owner = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return creationExtras();
            default:
                return creationExtras();
        }
    }

    /**
     * Gives the same result as invoke, but typed as CreationExtras, for callers that need the
     * type.
     */
    public final CreationExtras creationExtras() {
        ViewModelStoreOwner viewModelStoreOwner;
        switch (this.mode) {
            case 0:
                // A lazy value that is not a ViewModelStoreOwner throws ClassCastException. A null
                // value passes the cast, fails the instanceof test, and so yields
                // CreationExtras.Empty.
                viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
                // An owner that does not implement HasDefaultViewModelProviderFactory has no
                // default extras, so CreationExtras.Empty is returned in their place.
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                return hasDefaultViewModelProviderFactory != null ? hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
            default:
                viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                return hasDefaultViewModelProviderFactory2 != null ? hasDefaultViewModelProviderFactory2.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}

/*
 * Supplies the ViewModelProvider.Factory to use for a fragment's view models on demand. invoke
 * forwards to defaultViewModelFactory, which resolves the lazy owner on each call. The fragment is
 * consulted only when the owner gives no factory.
 */
package callbacks;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Chooses the ViewModel factory: the lazy owner's default factory when it offers one, otherwise
 * the fragment's own. Both mode values behave the same.
 */
public final class ViewModelFactorySupplier extends Lambda<Object> implements Function0<Object> {
    public final int mode;
    public final Fragment fragment;
    public final Lazy<?> owner;

    /**
     * Neither the fragment nor the Lazy is checked here; a null only fails once a factory is
     * requested.
     */
    public ViewModelFactorySupplier(Fragment fragment, Lazy<?> lazy, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = fragment;
        this.owner = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return defaultViewModelFactory();
            default:
                return defaultViewModelFactory();
        }
    }

    /**
     * Typed counterpart of invoke. It never returns null: either the owner's factory or the
     * fragment's checked factory comes back.
     */
    public final ViewModelProvider.Factory defaultViewModelFactory() {
        ViewModelStoreOwner viewModelStoreOwner;
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        switch (this.mode) {
            case 0:
                // The cases run as follows: an owner with a non-null default factory gives that
                // factory. An owner whose default factory is null, an owner without
                // HasDefaultViewModelProviderFactory, or a null owner all fall through to the
                // fragment. A non-owner value throws ClassCastException.
                viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                if (hasDefaultViewModelProviderFactory != null && (defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory2 = this.fragment.getDefaultViewModelProviderFactory();
                // A null factory from the fragment throws here instead of being returned to the
                // caller.
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory2;
            default:
                viewModelStoreOwner = (ViewModelStoreOwner) this.owner.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) viewModelStoreOwner : null;
                if (hasDefaultViewModelProviderFactory2 != null && (defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory2.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory22 = this.fragment.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory22, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory22;
        }
    }
}

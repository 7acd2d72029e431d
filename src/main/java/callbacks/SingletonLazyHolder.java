package callbacks;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Always holds the shared FalseSupplier. It equals only another SingletonLazyHolder whose
 * getFunctionDelegate() matches, and its hashCode is the supplier's.
 */
public final class SingletonLazyHolder implements FunctionAdapter {
    public final Function0<?> holder;

    public SingletonLazyHolder() {
        FalseSupplier falseSupplier = FalseSupplier.INSTANCE;
        this.holder = falseSupplier;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.holder;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof SingletonLazyHolder) && (obj instanceof FunctionAdapter) && Intrinsics.areEqual(this.holder, ((FunctionAdapter) obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return this.holder.hashCode();
    }
}

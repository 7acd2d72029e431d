package callbacks;

/**
 * Always holds the shared FalseSupplier. It equals only another SingletonLazyHolder whose a()
 * matches, and its hashCode is the supplier's.
 */
public final class SingletonLazyHolder implements c6.e_2 {
    public final b6.a_2 holder;

    public SingletonLazyHolder() {
        FalseSupplier falseSupplier = FalseSupplier.INSTANCE;
        this.holder = falseSupplier;
    }

    @Override
    public final t5.a_2 a() {
        return this.holder;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof SingletonLazyHolder) && (obj instanceof c6.e_2) && h4.a_2.c(this.holder, ((c6.e_2) obj).a());
    }

    @Override
    public final int hashCode() {
        return this.holder.hashCode();
    }
}

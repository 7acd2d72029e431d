package callbacks;

/**
 * Stateless supplier that always yields Boolean.FALSE; INSTANCE is the shared copy.
 */
public final class FalseSupplier extends c6.h_2 implements b6.a_2 {
    public static final FalseSupplier INSTANCE = new FalseSupplier(0);

    public FalseSupplier(int i) {
        super(i);
    }

    @Override
    public final Object b() {
        return Boolean.FALSE;
    }
}

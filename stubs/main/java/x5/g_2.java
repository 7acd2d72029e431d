package x5;

/**
 * Shim: minified name of kotlin.coroutines.jvm.internal.SuspendLambda: a creates the coroutine for a
 * receiver and a completion, f runs its body.
 */
public abstract class g_2 implements v5.e_2 {
    public final v5.e_2 completion;

    public g_2(v5.e_2 completion) {
        this.completion = completion;
    }

    public abstract v5.e_2 a(Object receiver, v5.e_2 completion);

    public abstract Object f(Object result);
}

package c6;

/** Shim: minified name of kotlin.jvm.internal.FunctionAdapter; a is getFunctionDelegate. */
public interface e_2 {
    t5.a_2 a();
}

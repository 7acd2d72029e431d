package b6;

/** Shim: minified name of kotlin.jvm.functions.Function1; i is invoke. */
public interface l_2 extends t5.a_2 {
    Object i(Object first);
}

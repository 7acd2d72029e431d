package b6;

/** Shim: minified name of kotlin.jvm.functions.Function2; h is invoke. */
public interface p_2 extends t5.a_2 {
    Object h(Object first, Object second);
}

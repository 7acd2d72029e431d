package b6;

/** Shim: minified name of kotlin.jvm.functions.Function0; b is invoke. */
public interface a_2 extends t5.a_2 {
    Object b();
}

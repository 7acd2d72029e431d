package androidx.fragment.app;

/** Shim: minified name of a fragment's owner producer, a Function0. */
public interface g1_2 extends b6.a_2 {
}

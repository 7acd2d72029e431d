package t5;

/** Shim: minified name of kotlin.Function, the marker of function types. */
public interface a_2 {
}

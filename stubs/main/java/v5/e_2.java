package v5;

/** Shim: minified name of kotlin.coroutines.Continuation. */
public interface e_2 {
}

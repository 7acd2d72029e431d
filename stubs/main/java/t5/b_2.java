package t5;

/** Shim: minified name of kotlin.Lazy. */
public interface b_2 {
    Object getValue();
}

package k6;

/** Shim: minified name of kotlinx.coroutines.CoroutineScope. */
public interface t_2 {
}

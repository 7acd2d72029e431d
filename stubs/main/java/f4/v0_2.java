package f4;

import java.io.Closeable;
import java.util.List;

/** Shim: minified name of kotlin.ResultKt.throwOnFailure, kotlin.io.CloseableKt.closeFinally and listOf; hands on to them. */
public final class v0_2 {
    private v0_2() {
    }

    public static void C(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void e(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static List r(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}

package u5;

import java.util.List;

/** Shim: minified name of kotlin.collections.CollectionsKt; U is take. */
public final class l_2 {
    private l_2() {
    }

    public static List U(Iterable iterable, int count) {
        return kotlin.collections.CollectionsKt.take(iterable, count);
    }
}

package u5;

import java.util.List;

/** Shim: minified name of kotlin.collections.EmptyList; h is the empty list. */
public final class n_2 {
    public static final List h = kotlin.collections.CollectionsKt.emptyList();

    private n_2() {
    }
}

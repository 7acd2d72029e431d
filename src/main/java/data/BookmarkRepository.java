/*
 * Loads the bookmarked commands from preferences into a sorted set once, at construction.
 * onChanged starts as a no-op until a caller replaces it and invokes it.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.TreeSet;

import util.PrefsUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The saved commands, sorted, kept under "bookmarks"; onChanged runs after each change. */
public final class BookmarkRepository {
    public final SharedPreferences preferences;
    public final TreeSet<String> bookmarks;
    public Function0<Unit> onChanged = () -> Unit.INSTANCE;

    public BookmarkRepository(Context context) {
        preferences = PrefsUtil.getPreferences(context);
        // Copied into a new TreeSet because the set that getStringSet returns must not be
        // modified. A missing key gives an empty set.
        bookmarks = new TreeSet<>(preferences.getStringSet("bookmarks", Collections.emptySet()));
    }
}

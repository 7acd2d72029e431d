/*
 * Renames a bookmark from a dialog: on click, the edited text replaces oldText in the repository's
 * sorted set, then the repository's onChanged callback runs and the set is saved under
 * "bookmarks".
 */
package app.history;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.TreeSet;

import data.BookmarkRepository;

import kotlin.jvm.internal.Intrinsics;

public final class RenameBookmarkListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final String oldText;
    public final BookmarkViewModel viewModel;

    public RenameBookmarkListener(EditText editText, String oldText, BookmarkViewModel viewModel) {
        this.editText = editText;
        this.oldText = oldText;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = editText.getText().toString();
        // Empty text or a name equal to oldText does nothing.
        if (text.length() > 0 && !Intrinsics.areEqual(text, oldText)) {
            BookmarkRepository repository = viewModel.repository;
            TreeSet<String> bookmarks = repository.bookmarks;
            // The old name is removed before the new one is added, so renaming to a name that
            // already exists leaves one entry for it.
            bookmarks.remove(oldText);
            bookmarks.add(text);
            repository.onChanged.invoke();
            SharedPreferences.Editor editor = repository.preferences.edit();
            editor.putStringSet("bookmarks", bookmarks);
            // apply() writes the preferences to disk asynchronously.
            editor.apply();
        }
    }
}

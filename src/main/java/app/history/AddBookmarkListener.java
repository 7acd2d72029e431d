/*
 * Adds the text typed into a dialog's EditText as a bookmark when a dialog button is clicked, then
 * runs the repository's onChanged callback and saves the whole set to SharedPreferences.
 */
package app.history;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.TreeSet;

import data.BookmarkRepository;

public final class AddBookmarkListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final BookmarkViewModel viewModel;

    public AddBookmarkListener(EditText editText, BookmarkViewModel viewModel) {
        this.editText = editText;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = editText.getText().toString();
        // Empty input is ignored, and adding a name that already exists leaves the sorted TreeSet
        // unchanged.
        if (text.length() > 0) {
            BookmarkRepository repository = viewModel.repository;
            TreeSet<String> bookmarks = repository.bookmarks;
            bookmarks.add(text);
            repository.onChanged.invoke();
            SharedPreferences.Editor editor = repository.preferences.edit();
            editor.putStringSet("bookmarks", bookmarks);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        }
    }
}

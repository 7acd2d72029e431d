/*
 * Turns a bookmark's text into one of three actions: navigation to the first screen with the text
 * as an argument, a delete confirmation dialog, or a rename dialog. The Function1 entry point
 * casts its argument and forwards it to invoke(String), which uses the fragment's context, view
 * model and nav controller. In both dialogs the change happens only when the positive button is
 * pressed; it is handed off to BookmarkRemover or RenameBookmarkListener.
 */
package callbacks;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import app.sellalor.shell.R;
import app.sellalor.shell.views.BookmarksFragment;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.history.BookmarkViewModel;
import app.history.CallbackClickListener;
import app.history.RenameBookmarkListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One listener type serves three bookmark actions, chosen by mode at construction. invoke(Object)
 * casts its argument to String, so callers must pass the bookmark text as a String.
 */
public final class BookmarkActionListener extends Lambda<Object> implements Function1<Object, Object> {
    /**
     * Fixed at construction, so a given instance performs the same action on every call.
     */
    public final int mode;
    public final BookmarksFragment fragment;

    public BookmarkActionListener(BookmarksFragment bookmarksFragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = bookmarksFragment;
    }

    @Override
    public final Object invoke(Object bookmark) {
        // Every mode returns Unit.INSTANCE; the actual work is in invoke(String).
        switch (this.mode) {
            case 0:
                invoke((String) bookmark);
                return Unit.INSTANCE;
            case 1:
                invoke((String) bookmark);
                return Unit.INSTANCE;
            default:
                invoke((String) bookmark);
                return Unit.INSTANCE;
        }
    }

    // 0: open the bookmark, 1: confirm and delete it, other: edit it
    public final void invoke(String bookmark) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(bookmark, "it");
                BookmarksFragment bookmarksFragment = this.fragment;
                Bundle bundle = new Bundle();
                // The text is stored under the key taken from the selected_bookmark_key string
                // resource, and the destination has to read that same key.
                bundle.putString(bookmarksFragment.getString(R.string.selected_bookmark_key), bookmark);
                NavHostFragment.findNavController(bookmarksFragment).navigate(R.id.action_BookmarksFragment_to_FirstFragment, bundle);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(bookmark, "it");
                Context context = this.fragment.requireContext();
                // BookmarkRemover mode 0 removes the text from the repository set, notifies
                // listeners and saves the set; it runs only through the Delete button's
                // CallbackClickListener.
                BookmarkRemover bookmarkRemover = new BookmarkRemover(this.fragment, 0, bookmark);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.delete_confirm);
                builder.setPositiveButton(R.string.delete, new CallbackClickListener(bookmarkRemover));
                // A null listener lets Cancel simply close the dialog, so the bookmark stays
                // unchanged.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
                return;
            default:
                Intrinsics.checkNotNullParameter(bookmark, "it");
                BookmarkViewModel viewModel = this.fragment.getViewModel();
                Context context2 = this.fragment.requireContext();
                // Each call creates a new EditText filled with the current text; it is used only
                // by this dialog.
                EditText editText = new EditText(context2);
                editText.setText(bookmark);
                MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(context2);
                builder2.setTitle(R.string.edit);
                builder2.setView(editText);
                // The listener receives the field, the old text and the view model, so it can
                // compare and apply the edit when Done is pressed.
                builder2.setPositiveButton(R.string.done, new RenameBookmarkListener(editText, bookmark, viewModel));
                builder2.setNegativeButton(android.R.string.cancel, null);
                builder2.create().show();
                return;
        }
    }
}

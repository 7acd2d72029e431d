package callbacks;

import android.content.SharedPreferences;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.sellalor.shell.views.BookmarksFragment;

import data.BookmarkRepository;
import dialog.DialogCallback;

import java.util.TreeSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * In mode 0, receiver is a BookmarksFragment and value is the bookmark text. In any other mode,
 * receiver is read as a producer and value as a ComponentActivity.
 */
public final class BookmarkRemover extends Lambda<Object> implements DialogCallback {
    public final int mode;
    public final Object receiver;
    public final Object value;

    public BookmarkRemover(BookmarksFragment bookmarksFragment, int mode, Object value) {
        super(0);
        this.mode = mode;
        this.receiver = bookmarksFragment;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                BookmarkRepository bookmarkRepository = ((BookmarksFragment) this.receiver).getViewModel().repository;
                String text = (String) this.value;
                Intrinsics.checkNotNullParameter(text, "text");
                TreeSet<String> set = bookmarkRepository.bookmarks;
                // The set is changed before onChanged runs, so listeners see the removal. The same
                // set object is then stored under "bookmarks". Removing a string that is not there
                // still notifies and saves.
                set.remove(text);
                bookmarkRepository.onChanged.invoke();
                SharedPreferences.Editor edit = bookmarkRepository.preferences.edit();
                edit.putStringSet("bookmarks", set);
                // apply writes in the background, so the change may not be on disk when this
                // returns.
                edit.apply();
                return Unit.INSTANCE;
            default:
                // creation extras from the producer, else the activity's defaults
                Function0<?> producer = (Function0<?>) this.receiver;
                CreationExtras creationExtras;
                if (producer != null && (creationExtras = (CreationExtras) producer.invoke()) != null) {
                    return creationExtras;
                }
                return ((ComponentActivity) this.value).getDefaultViewModelCreationExtras();
        }
    }
}

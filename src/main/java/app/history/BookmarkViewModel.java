/*
 * Gives each view model its own BookmarkRepository, built from the application context so the
 * repository holds no Activity reference.
 */
package app.history;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import data.BookmarkRepository;

public final class BookmarkViewModel extends AndroidViewModel {
    public final BookmarkRepository repository;

    public BookmarkViewModel(Application application) {
        super(application);
        Context applicationContext = application.getApplicationContext();
        this.repository = new BookmarkRepository(applicationContext);
    }
}

/*
 * Opens the bookmarks and settings screens through the activity's options menu and uses them as a
 * person would, answering AlertDialogs by typing into their text field and pressing a button. Each
 * test then checks both the views and the values in the app's shared preferences, running the main
 * looper after every step that posts work.
 */
package app.sellalor.shell.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.sellalor.shell.R;
import util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Terminal terminal = new Terminal();

    /**
     * Night mode is a process-wide static in AppCompatDelegate, so the dark-theme test would
     * otherwise leave MODE_NIGHT_YES for later tests.
     */
    @After
    public void followSystemNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Selecting the menu item id navigates; after the looper runs, the nav host's primary fragment
     * is the screen just opened.
     */
    private Fragment open(int destination) {
        terminal.activity.onOptionsItemSelected(new RoboMenuItem(destination));
        ShadowLooper.idleMainLooper();
        return terminal.current();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A null text only presses the button, for confirm dialogs with no field; button is one of
     * DialogInterface's BUTTON_ constants.
     */
    private static void answer(String text, int button) {
        AlertDialog dialog = dialog();
        if (text != null) {
            EditText field = find(dialog.getWindow().getDecorView());
            field.setText(text);
        }
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search giving the first EditText in the tree, or null when there is none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Bookmarks are kept as an unordered string set, so checks compare sets; a missing key reads
     * as empty.
     */
    private Set<String> stored() {
        return PrefsUtil.getPreferences(RuntimeEnvironment.getApplication()).getStringSet("bookmarks", Collections.emptySet());
    }

    @Test
    public void bookmarksAreAddedRenamedDeletedAndOpened() {
        Fragment bookmarks = open(R.id.BookmarksFragment);
        ListView list = bookmarks.requireView().findViewById(R.id.bookmark_list);
        View add = bookmarks.requireView().findViewById(R.id.btn_add_bookmark);
        add.performClick();
        // An empty name adds nothing, so the list stays at zero rows.
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        add.performClick();
        answer("ls -l", DialogInterface.BUTTON_POSITIVE);
        add.performClick();
        answer("uptime", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("ls -l", "uptime"), stored());

        // Row 0 is "ls -l"; renaming it replaces that entry in the stored set, and the list shows
        // the new name at the same position.
        row(list, 0).findViewById(R.id.btn_edit).performClick();
        answer("df -h", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("df -h", "uptime"), stored());
        assertEquals("df -h", list.getItemAtPosition(0));

        row(list, 1).findViewById(R.id.btn_delete).performClick();
        // Cancelling the delete of row 1, "uptime", keeps both rows; confirming removes it from
        // the list and from storage.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getCount());
        row(list, 1).findViewById(R.id.btn_delete).performClick();
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("df -h"), stored());
        assertEquals(1, list.getCount());

        // Tapping a row puts its command in the terminal's command field; fragment() casts, so
        // this also checks that the terminal screen is shown again.
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("df -h", terminal.fragment().getBinding().command.getText().toString());
    }

    /**
     * Runs the looper so pending adapter changes apply, then builds a fresh row view from the
     * adapter instead of reading a child of the ListView.
     */
    private static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void settingsAreStoredAndReadByTheTerminal() {
        Fragment settings = open(R.id.SettingsFragment);
        settings.requireView().findViewById(R.id.switch_multiline).performClick();
        settings.requireView().findViewById(R.id.switch_recall_button).performClick();
        SharedPreferences prefs = PrefsUtil.getPreferences(RuntimeEnvironment.getApplication());
        // Each default is the opposite of the expected value, so the check fails if the key was
        // never written.
        assertTrue(prefs.getBoolean("multiline_command", false));
        assertFalse(prefs.getBoolean("show_recall_button", true));

        terminal.activity.onSupportNavigateUp();
        ShadowLooper.idleMainLooper();
        assertEquals(3, terminal.fragment().getBinding().command.getMaxLines());
        assertEquals(View.GONE, terminal.fragment().getBinding().fabLastCommand.getVisibility());

        open(R.id.SettingsFragment).requireView().findViewById(R.id.switch_dark_theme).performClick();
        assertTrue(prefs.getBoolean("dark_theme", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Resetting the mode and starting a new Terminal shows that the stored dark_theme is
        // applied again at startup.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        new Terminal();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}

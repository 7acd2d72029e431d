/*
 * Inflates activity_main without a parent and looks up its toolbar once, so callers reach the root
 * view and the toolbar through final fields.
 */
package app.sellalor.shell.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.sellalor.shell.R;

/** View binding of layout activity_main, written by hand (no Android Gradle plugin here). */
public final class ActivityMainBinding {
    public final View root;
    public final Toolbar toolbar;

    private ActivityMainBinding(View root) {
        this.root = root;
        // Null if the inflated layout has no view with this id.
        toolbar = root.findViewById(R.id.toolbar);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}

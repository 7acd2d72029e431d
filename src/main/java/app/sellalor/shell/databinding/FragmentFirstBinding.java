/*
 * Inflates fragment_first and looks up its command field, buttons, status text, scroll view and ad
 * view once. It keeps them in final fields so callers do not repeat the lookups.
 */
package app.sellalor.shell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.sellalor.shell.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout fragment_first, written by hand (no Android Gradle plugin here). */
public final class FragmentFirstBinding {
    public final View root;
    public final EditText command;
    public final FloatingActionButton fabLastCommand;
    public final Button btnRun;
    public final TextView statusText;
    public final ScrollView scrollView;
    public final AdView adView;

    private FragmentFirstBinding(View root) {
        this.root = root;
        // Each lookup returns null if the inflated layout lacks that id.
        command = root.findViewById(R.id.command);
        fabLastCommand = root.findViewById(R.id.fabLastCommand);
        btnRun = root.findViewById(R.id.btnRun);
        statusText = root.findViewById(R.id.statusText);
        scrollView = root.findViewById(R.id.scrollView);
        adView = root.findViewById(R.id.adView);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentFirstBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Follows LayoutInflater: when attachToParent is true, the view is added to parent and
        // inflate returns parent, so root would then be the parent rather than the layout's own
        // root.
        return new FragmentFirstBinding(inflater.inflate(R.layout.fragment_first, parent, attachToParent));
    }
}

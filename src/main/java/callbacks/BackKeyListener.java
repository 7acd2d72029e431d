package callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.sellalor.shell.views.FirstFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final FirstFragment fragment;

    public BackKeyListener(FirstFragment firstFragment) {
        this.fragment = firstFragment;
    }

    // back closes the activity; every key is consumed
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When getActivity() returns null, nothing is finished, yet the key is still consumed. There is
            // no action check, so both the down and up events of Back reach this.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return true;
    }
}

/*
 * Submits the typed command when Enter is released in FirstFragment's input: the text is added to
 * history first, and then putCommand runs.
 */
package callbacks;

import android.view.KeyEvent;
import android.view.View;

import app.sellalor.shell.views.FirstFragment;

import app.sellalor.shell.databinding.FragmentFirstBinding;

import app.history.HistoryViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class EnterKeyListener implements View.OnKeyListener {
    public final FirstFragment fragment;

    public EnterKeyListener(FirstFragment firstFragment) {
        this.fragment = firstFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        FirstFragment firstFragment = this.fragment;
        Intrinsics.checkNotNullParameter(firstFragment, "this$0");
        // Only the release of Enter is handled, so one press submits once. The key-down and every
        // other key return false and go on to normal handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            HistoryViewModel historyViewModel = firstFragment.viewModelLazy.getValue();
            FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
            Intrinsics.checkNotNull(fragmentFirstBinding);
            historyViewModel.addToHistory(fragmentFirstBinding.command.getText().toString());
            firstFragment.putCommand();
            return true;
        }
        return false;
    }
}

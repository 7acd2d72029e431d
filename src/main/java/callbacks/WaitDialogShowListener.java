/*
 * When the waiting dialog appears, logs a debug marker through FirstFragment's LogsViewModel and
 * hides adView with GONE while the dialog is shown.
 */
package callbacks;

import android.content.DialogInterface;
import android.view.View;

import app.sellalor.shell.views.FirstFragment;

import app.sellalor.shell.databinding.FragmentFirstBinding;

import app.history.LogsViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class WaitDialogShowListener implements DialogInterface.OnShowListener {
    public final FirstFragment fragment;

    public WaitDialogShowListener(FirstFragment firstFragment) {
        this.fragment = firstFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FirstFragment firstFragment = this.fragment;
        Intrinsics.checkNotNullParameter(firstFragment, "this$0");
        LogsViewModel logger = firstFragment.viewModel;
        Intrinsics.checkNotNull(logger);
        // The marker is written before the binding is checked, so it is logged even if the binding
        // is null.
        logger.logDebug("------- waiting dialog show  ------");
        FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
        Intrinsics.checkNotNull(fragmentFirstBinding);
        // GONE, unlike INVISIBLE, also frees adView's layout space; WaitDialogDismissListener sets
        // it back to VISIBLE.
        fragmentFirstBinding.adView.setVisibility(View.GONE);
    }
}

/*
 * When the waiting dialog closes, logs a debug marker through FirstFragment's LogsViewModel and
 * makes adView visible again, reversing what WaitDialogShowListener does on show.
 */
package callbacks;

import android.content.DialogInterface;
import android.view.View;

import app.sellalor.shell.views.FirstFragment;

import app.sellalor.shell.databinding.FragmentFirstBinding;

import app.history.LogsViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class WaitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final FirstFragment fragment;

    public WaitDialogDismissListener(FirstFragment firstFragment) {
        this.fragment = firstFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        FirstFragment firstFragment = this.fragment;
        Intrinsics.checkNotNullParameter(firstFragment, "this$0");
        LogsViewModel logger = firstFragment.viewModel;
        // The view model and the binding must both be set when the dialog is dismissed. Either one
        // being null throws NullPointerException here, and then adView is not made visible.
        Intrinsics.checkNotNull(logger);
        logger.logDebug("------- waiting dialog dismiss  ------");
        FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
        Intrinsics.checkNotNull(fragmentFirstBinding);
        fragmentFirstBinding.adView.setVisibility(View.VISIBLE);
    }
}

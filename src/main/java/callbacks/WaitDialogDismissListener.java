package callbacks;

import android.content.DialogInterface;
import android.view.View;

import app.sellalor.shell.views.FirstFragment;

import com.google.android.gms.ads.AdView;

import app.sellalor.shell.databinding.FragmentFirstBinding;

import app.history.LogsViewModel;

/**
 * Counterpart of WaitDialogShowListener. It sets the ad view VISIBLE unconditionally, so the ad
 * shows after dismissal even if it was hidden before the dialog appeared.
 */
public final class WaitDialogDismissListener implements DialogInterface.OnDismissListener {
    public final FirstFragment fragment;

    public WaitDialogDismissListener(FirstFragment firstFragment) {
        this.fragment = firstFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = FirstFragment.REQUEST_CODE;
        FirstFragment firstFragment = this.fragment;
        h4.a_2.n("this$0", firstFragment);
        LogsViewModel logger = firstFragment.viewModel;
        h4.a_2.k(logger);
        logger.logDebug("------- waiting dialog dismiss  ------");
        FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
        h4.a_2.k(fragmentFirstBinding);
        ((AdView) fragmentFirstBinding.adView).setVisibility(View.VISIBLE);
    }
}

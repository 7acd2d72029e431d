/*
 * Connects clicks in FirstFragment to its HistoryViewModel and its input binding. Recall reads
 * history and historyIndex from the view model and writes the entry into the command field. Submit
 * adds the field text to history before putCommand.
 */
package callbacks;

import android.view.View;

import app.sellalor.shell.views.FirstFragment;

import app.sellalor.shell.databinding.FragmentFirstBinding;

import app.history.HistoryViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * mode 0 recalls an earlier command into the input. Any other value records the current input in
 * history, then calls putCommand.
 */
public final class HistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstFragment fragment;

    public HistoryClickListener(FirstFragment firstFragment, int mode) {
        this.mode = mode;
        this.fragment = firstFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // step back through the command history, wrapping to the newest entry
                FirstFragment firstFragment = this.fragment;
                Intrinsics.checkNotNullParameter(firstFragment, "this$0");
                HistoryViewModel historyViewModel = firstFragment.viewModelLazy.getValue();
                String command;
                if (!historyViewModel.history.isEmpty()) {
                    // A negative index resets to the newest entry: with 3 entries it becomes 2.
                    // This covers both the first recall and the wrap after the oldest entry.
                    if (historyViewModel.historyIndex < 0) {
                        historyViewModel.historyIndex = historyViewModel.history.size() - 1;
                    }
                    // The LiveData named isHistoryEmpty gets true only when the entry about to be
                    // shown is at index 0.
                    Boolean atOldest = historyViewModel.historyIndex == 0;
                    historyViewModel.isHistoryEmpty().setValue(atOldest);
                    String entry = historyViewModel.history.get(historyViewModel.historyIndex);
                    Intrinsics.checkNotNullExpressionValue(entry, "history[historyIndex]");
                    command = entry;
                    // The index is decremented after the read, so with 3 entries clicks show 2, 1
                    // and 0, then the index is -1 and the next click wraps to 2.
                    historyViewModel.historyIndex--;
                } else {
                    // With an empty history, neither the index, the LiveData nor the input is
                    // touched.
                    command = null;
                }
                // An empty stored entry is not shown, but the index has already moved past it.
                if (command != null && command.length() != 0) {
                    FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
                    Intrinsics.checkNotNull(fragmentFirstBinding);
                    fragmentFirstBinding.command.setText(command);
                    // Puts the cursor at the end of the recalled text.
                    fragmentFirstBinding.command.setSelection(fragmentFirstBinding.command.getText().length());
                }
                return;
            }
            default: {
                FirstFragment firstFragment = this.fragment;
                Intrinsics.checkNotNullParameter(firstFragment, "this$0");
                HistoryViewModel historyViewModel = firstFragment.viewModelLazy.getValue();
                FragmentFirstBinding fragmentFirstBinding = firstFragment.getBinding();
                Intrinsics.checkNotNull(fragmentFirstBinding);
                // History is written before putCommand, in the same order as the Enter key path.
                historyViewModel.addToHistory(fragmentFirstBinding.command.getText().toString());
                firstFragment.putCommand();
                return;
            }
        }
    }
}

package app.history;

import android.content.DialogInterface;

import dialog.DialogCallback;

/**
 * Any button of the dialog runs the callback; which button was pressed is ignored.
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final b6.a_2 callback;

    public CallbackClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.b();
    }
}

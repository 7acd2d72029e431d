/*
 * Turns a DialogCallback, held as a no-argument Function0, into a dialog click listener that
 * ignores the dialog and button.
 */
package app.history;

import android.content.DialogInterface;

import dialog.DialogCallback;

import kotlin.jvm.functions.Function0;

public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final Function0<?> callback;

    public CallbackClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.invoke();
    }
}

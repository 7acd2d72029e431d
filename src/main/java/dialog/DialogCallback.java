package dialog;

import kotlin.jvm.functions.Function0;

/** What a dialog's button runs. */
public interface DialogCallback extends Function0<Object> {
}

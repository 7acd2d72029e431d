package dialog;

/** What a dialog's button runs. */
public interface DialogCallback extends b6.a_2 {
}

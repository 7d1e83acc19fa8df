package dialog

import android.content.Context

/** A bare confirm/cancel dialog (no question text), with or without a spinner. */
class MiUiDialog(context: Context, progress: Boolean) :
    ConfirmDialog(context, progress, null, null, null, false) {
    interface Listener : ConfirmDialog.Listener
}

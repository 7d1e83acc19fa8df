package dialog

import android.content.Context

/** A second confirmation, asked the same way as [ConfirmDialog]. */
class SecondaryDialog(
    context: Context,
    progress: Boolean,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    destructive: Boolean
) : ConfirmDialog(context, progress, message, confirmText, cancelText, destructive) {
    interface Listener : ConfirmDialog.Listener
}

/*
 * A small DSL over AppCompat's AlertDialog.Builder. The alert extensions create an AlertBuilder,
 * set the title and optional message, run the caller's block against it, and then show the dialog
 * and return it.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Builds and shows an alert with [title]; [init] adds its message, view and buttons. */
fun Context.alert(@StringRes title: Int, init: AlertBuilder.() -> Unit): AlertDialog =
    AlertBuilder(this).apply {
        builder.setTitle(title)
        init()
    }.builder.show()

/** As above, with [message] under the title. */
fun Context.alert(@StringRes title: Int, @StringRes message: Int, init: AlertBuilder.() -> Unit): AlertDialog =
    alert(title) {
        // The message is set before init runs, so a customMessage call inside init replaces it.
        builder.setMessage(message)
        init()
    }

class AlertBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    fun customMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun customView(view: () -> View) {
        builder.setView(view())
    }

    fun okButton(onClicked: ((DialogInterface) -> Unit)? = null) = yesButton(android.R.string.ok, onClicked)

    fun yesButton(@StringRes titleId: Int, onClicked: ((DialogInterface) -> Unit)? = null) {
        // Both button helpers ignore the button index and pass only the dialog. A null handler
        // still adds the button, and a tap on it just closes the dialog.
        builder.setPositiveButton(titleId) { dialog, _ -> onClicked?.invoke(dialog) }
    }

    fun noButton(@StringRes titleId: Int, onClicked: ((DialogInterface) -> Unit)? = null) {
        builder.setNegativeButton(titleId) { dialog, _ -> onClicked?.invoke(dialog) }
    }
}

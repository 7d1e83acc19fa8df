package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** Builds and shows an alert with [title] and [message]; [init] adds its view and buttons. */
fun Context.alert(
    @StringRes title: Int,
    @StringRes message: Int,
    init: AlertBuilder.() -> Unit
): AlertDialog = AlertBuilder(this).apply {
    builder.setTitle(title)
    builder.setMessage(message)
    init()
}.builder.show()

class AlertBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    fun customView(view: () -> View) {
        builder.setView(view())
    }

    fun yesButton(@StringRes titleId: Int, onClicked: ((DialogInterface) -> Unit)? = null) {
        builder.setPositiveButton(titleId) { dialog, _ -> onClicked?.invoke(dialog) }
    }

    fun noButton(@StringRes titleId: Int, onClicked: ((DialogInterface) -> Unit)? = null) {
        builder.setNegativeButton(titleId) { dialog, _ -> onClicked?.invoke(dialog) }
    }
}

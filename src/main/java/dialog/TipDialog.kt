/*
 * Lays out in code a padded column with a centred message and two buttons of equal width. Each
 * button calls its listener method with this dialog. The dialog never dismisses itself, so the
 * listener has to close it.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A message with a left and a right button; the buttons report to [listener]. */
class TipDialog(
    context: Context,
    message: String,
    left: String,
    right: String,
    cancelable: Boolean,
    listener: OnClickListener
) : Dialog(context) {
    init {
        // When cancelable is false, neither back nor an outside tap closes the dialog, which
        // leaves only the listener able to close it.
        setCancelable(cancelable)
        // Converts 16dp by the screen density and truncates the result. For example, a density of
        // 2.75 gives 44px.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply { text = message; gravity = Gravity.CENTER })
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply {
            text = left
            setOnClickListener { listener.onLeftClick(this@TipDialog) }
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = right
            setOnClickListener { listener.onRightClick(this@TipDialog) }
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        setContentView(root)
    }

    interface OnClickListener {
        fun onLeftClick(dialog: Dialog)
        fun onRightClick(dialog: Dialog)
    }
}

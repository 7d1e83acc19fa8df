/*
 * Builds a title-less confirmation dialog in code, with no layout resource: the message, an
 * optional spinner, then a row of cancel and confirm buttons. Taps go to the Listener set with
 * setListener. Nothing here dismisses the dialog, so with no listener set a tap does nothing and
 * the dialog stays open.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import util.DimenUtil

/**
 * A question with a cancel and a confirm button; a tap hands the dialog to the listener, which
 * closes it. [progress] adds a spinner under the question, [destructive] paints confirm red.
 */
open class ConfirmDialog(
    context: Context,
    progress: Boolean,
    message: String?,
    confirmText: String?,
    cancelText: String?,
    destructive: Boolean
) : Dialog(context) {

    interface Listener {
        fun onConfirm(dialog: Dialog)
        fun onCancel(dialog: Dialog)
    }

    private var listener: Listener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The padding is 20dp converted to pixels. The bottom gets half of it, so the button row
        // sits closer to the bottom edge.
        val pad = DimenUtil.dpToPx(context, 20.0)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad / 2)
        root.addView(TextView(context).apply {
            text = message
            gravity = Gravity.CENTER
            textSize = 16f
        })
        if (progress) root.addView(ProgressBar(context))
        val buttons = LinearLayout(context)
        // A width of 0 with weight 1 gives each button half of the row. The confirm button gets
        // its own copy of these params rather than the same instance.
        val weight = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        buttons.addView(Button(context).apply {
            // A null label falls back to a fixed default text; the confirm button does the same
            // below.
            text = cancelText ?: "取消"
            setOnClickListener { listener?.onCancel(this@ConfirmDialog) }
        }, weight)
        buttons.addView(Button(context).apply {
            text = confirmText ?: "确定"
            if (destructive) setTextColor(Color.RED)
            setOnClickListener { listener?.onConfirm(this@ConfirmDialog) }
        }, LinearLayout.LayoutParams(weight))
        root.addView(buttons)
        setContentView(root)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}

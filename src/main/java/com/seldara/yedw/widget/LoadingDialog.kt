/*
 * A DialogFragment that builds its spinner-and-text layout in code. The message and the
 * outside-touch choice are kept in fields, so they can be set before the dialog exists;
 * onCreateDialog applies them when it builds the dialog.
 */
package com.seldara.yedw.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import util.DimenUtil

/** A spinner with a message, shown while work runs. */
class LoadingDialog : DialogFragment() {
    private var touchOutside = true
    private var message: String? = null
    private var messageView: TextView? = null

    /** Whether a touch outside closes it. */
    fun setOnTouchOutside(cancel: Boolean): LoadingDialog {
        // This is read only in onCreateDialog, so a change made after the dialog is built does not
        // reach it.
        touchOutside = cancel
        return this
    }

    fun setMessage(message: String?) {
        this.message = message
        // Before the dialog is created messageView is null and only the field keeps the text;
        // after that the shown text changes as well.
        messageView?.text = message
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // 20 dp of padding on every side, converted to pixels for the screen's density.
        val pad = DimenUtil.dpToPx(context, 20.0)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(pad, pad, pad, pad)
        root.addView(ProgressBar(context))
        messageView = TextView(context).apply { text = message }
        root.addView(messageView)
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            setCanceledOnTouchOutside(touchOutside)
        }
    }
}

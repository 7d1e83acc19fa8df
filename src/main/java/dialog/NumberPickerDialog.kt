/*
 * Stacks a NumberPicker and one confirm button, centred. Each confirm tap passes the picker and
 * its current value to the lambda set with setOnSelectListener. The dialog never closes itself.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker

/** A titled number picker (min..max, starting at value); its confirm button hands the number to the listener. */
class NumberPickerDialog(context: Context, title: String?, min: Int, max: Int, value: Int) : Dialog(context) {
    private val picker = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        // The start value is clamped into min..max. For example, 15 with a range of 1..10 shows
        // 10.
        this.value = value.coerceIn(min, max)
        // Blocking descendant focus keeps the picker's inner text field from taking focus.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
    private var listener: ((NumberPicker?, Int) -> Unit)? = null

    init {
        setTitle(title)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(picker)
        root.addView(Button(context).apply {
            text = "确定"
            setOnClickListener { listener?.invoke(picker, picker.value) }
        })
        setContentView(root)
    }

    fun setOnSelectListener(listener: (NumberPicker?, Int) -> Unit) {
        this.listener = listener
    }
}

package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow

/** A drop-down number picker (min..max, starting at current); its confirm button hands the number to the listener. */
open class NumPopup(context: Context, min: Int, max: Int, current: Int, listener: Listener) : PopupWindow(context) {
    interface Listener {
        fun onSelected(value: Int)
    }

    protected val picker = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        value = current.coerceIn(min, max)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(picker)
        root.addView(Button(context).apply {
            text = "确定"
            setOnClickListener { listener.onSelected(picker.value) }
        })
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}

package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.lapian.cleanphone.R

/** Asks how to add replace rules: one rule, or a batch; the tapped choice closes it and goes to the callback. */
class AddRulePopup(context: Context, callback: Callback) : PopupWindow(context) {
    interface Callback {
        fun onAddRule()
        fun onAddBatchRule()
    }

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        listOf<Pair<Int, () -> Unit>>(
            R.string.replace_rule_add to callback::onAddRule,
            R.string.replace_rule_add_batch to callback::onAddBatchRule
        ).forEach { (title, action) ->
            root.addView(Button(context).apply {
                setText(title)
                setOnClickListener {
                    dismiss()
                    action()
                }
            })
        }
        contentView = root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}

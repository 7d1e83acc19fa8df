package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import com.lapian.cleanphone.R

/** Picks precise (精准) or fuzzy (模糊) search; the current one ([precise]) is ticked. */
class SearchTypeDialog(context: Context, precise: Boolean) : Dialog(context) {
    private var onSelect: ((View, Boolean) -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_search_type)
        val preciseView = findViewById<TextView>(R.id.tv_precise)
        val fuzzyView = findViewById<TextView>(R.id.tv_fuzzy)
        val ticked = if (precise) preciseView else fuzzyView
        ticked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_r, 0)
        preciseView.setOnClickListener { onSelect?.invoke(it, true) }
        fuzzyView.setOnClickListener { onSelect?.invoke(it, false) }
    }

    /** [listener] gets the tapped row and whether it is the precise one. */
    fun setOnSelectListener(listener: (View, Boolean) -> Unit) {
        onSelect = listener
    }
}

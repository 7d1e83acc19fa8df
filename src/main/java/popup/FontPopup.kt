package popup

import android.content.Context
import java.util.Locale

/** The font-size picker: stored values min..max shown as scales (10 = "1.0"). */
class FontPopup(context: Context, min: Int, max: Int, current: Int, listener: Listener) :
    NumPopup(context, min, max, current, object : NumPopup.Listener {
        override fun onSelected(value: Int) = listener.onSelected(value)
    }) {
    interface Listener {
        fun onSelected(value: Int)
    }

    init {
        picker.setFormatter { String.format(Locale.ROOT, "%.1f", it / 10f) }
    }
}

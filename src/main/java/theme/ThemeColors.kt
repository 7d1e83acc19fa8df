package theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import com.lapian.cleanphone.R

/** The theme's primary colour (bars, list edges). */
val Context.primaryColor: Int get() = ScreenInfo.primaryColor(this)

/** The theme's accent colour (buttons, highlights). */
val Context.accentColor: Int
    get() {
        val value = TypedValue()
        return if (theme.resolveAttribute(R.attr.colorAccent, value, true)) {
            if (value.resourceId != 0) getColor(value.resourceId) else value.data
        } else Color.BLACK
    }

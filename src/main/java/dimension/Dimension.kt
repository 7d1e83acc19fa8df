package dimension

import android.content.Context
import util.DimenUtil

fun dp2px(context: Context, dp: Double): Int = DimenUtil.dpToPx(context, dp)

fun Int.dpToPx(): Int = DimenUtil.dpToPx(null, toDouble())

// ---- search screens ----
fun Context.dpToPx(dp: Int): Int = DimenUtil.dpToPx(this, dp.toDouble())

/*
 * Converts dp to pixels through DimenUtil; the Int form passes no context.
 */
package dimension

import android.content.Context
import util.DimenUtil

fun Int.dpToPx(): Int = DimenUtil.dpToPx(null, toDouble())

fun Context.dpToPx(dp: Int): Int = DimenUtil.dpToPx(this, dp.toDouble())

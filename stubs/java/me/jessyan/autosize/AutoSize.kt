// Stand-in for the AndroidAutoSize screen-density library (not served here). The app keeps the
// system density, so there is no adaptation to pause or resume: both calls do nothing.
package me.jessyan.autosize

import android.app.Activity

object AutoSize {
    @JvmStatic
    fun cancelAdapt(activity: Activity) {}

    @JvmStatic
    fun autoConvertDensityOfGlobal(activity: Activity) {}

    /** Would scale the density to [sizeInDp] (by width if [isBaseOnWidth]); the system density is kept. */
    @JvmStatic
    fun autoConvertDensity(activity: Activity, sizeInDp: Float, isBaseOnWidth: Boolean) {}
}

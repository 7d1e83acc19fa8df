// Stand-in for the ad aggregator's interstitial helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package adhelper

import adlistener.InterAdListener
import adprovider.AdProvider
import android.app.Activity

class InterAdHelper(private val activity: Activity, private val alias: String, private val listener: InterAdListener) {
    /** Load: the request starts and every provider fails. */
    fun load() {
        listener.onAdStartRequest(AdProvider.GDT.type)
        listener.onAdFailed(AdProvider.GDT.type, "no ad")
        listener.onAdFailedAll("no ad")
    }

    /** Show: there is never a loaded ad. */
    fun show() {}
}

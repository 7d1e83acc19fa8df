// Stand-in for the ad aggregator's reward-video helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package adhelper

import adlistener.RewardAdListener
import adprovider.AdProvider
import android.app.Activity

class RewardAdHelper(private val activity: Activity, private val alias: String, private val listener: RewardAdListener) {
    fun load() {
        listener.onAdStartRequest(AdProvider.GDT.type)
        listener.onAdFailed(AdProvider.GDT.type, "no ad")
        listener.onAdFailedAll("no ad")
    }

    fun show() {}
}

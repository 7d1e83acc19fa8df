// Stand-in for the ad aggregator (the real ad SDKs can't be had here): every provider is asked
// and answers "no ad", so the listener hears a start and a failure for each, then "failed all".
package admanager

import adlistener.SplashAdListener
import adprovider.AdProvider
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

object AdManager {

    fun loadSplashAd(activity: Activity, key: String, container: ViewGroup, listener: SplashAdListener) {
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing) return@post
            AdProvider.values().forEach {
                listener.onAdStartRequest(it.type)
                listener.onAdFailed(it.type, "no ad for $key")
            }
            listener.onAdFailedAll(key)
        }
    }
}

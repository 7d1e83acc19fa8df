// Stand-in for the ad aggregator's native-express helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package adhelper

import adlistener.NativeExpressAdListener
import adprovider.AdProvider
import android.app.Activity
import android.view.ViewGroup

class NativeExpressAdHelper(private val activity: Activity, private val alias: String, private val count: Int) {
    fun load(listener: NativeExpressAdListener) {
        listener.onAdStartRequest(AdProvider.GDT.type)
        listener.onAdFailed(AdProvider.GDT.type, "no ad")
        listener.onAdFailedAll("no ad")
    }

    companion object {
        /** Shows a loaded ad in [container]; with no ad ever loaded, nothing to show. */
        fun show(ad: Any, container: ViewGroup, options: NativeRenderOptions) {}
    }
}

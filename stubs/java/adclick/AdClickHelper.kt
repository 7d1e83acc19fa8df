// Stand-in for the ad aggregator's click bookkeeping (the real ad SDKs can't be had here):
// no ad is ever shown, so there is no click state to reset.
package adclick

import android.content.Context

object AdClickHelper {
    fun reset(context: Context) {}
}

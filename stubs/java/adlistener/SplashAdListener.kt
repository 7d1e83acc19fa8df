// Stand-in for the ad aggregator's splash listener (the real ad SDKs can't be had here).
package adlistener

interface SplashAdListener {
    fun onAdStartRequest(adName: String)
    fun onAdLoaded(adName: String)
    fun onAdExposure(adName: String)
    fun onAdClicked(adName: String)
    fun onAdDismissed(adName: String)
    fun onAdFailed(adName: String, msg: String?)
    fun onAdFailedAll(TAG: String?)
}

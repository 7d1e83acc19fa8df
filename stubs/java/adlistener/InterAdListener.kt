// Stand-in for the ad aggregator's interstitial listener (real ad SDKs can't be had here).
package adlistener

interface InterAdListener {
    fun onAdClicked(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdStartRequest(providerType: String)
    fun onAdFailedAll(failedMsg: String?)
    fun onAdFailed(providerType: String, failedMsg: String?)
}

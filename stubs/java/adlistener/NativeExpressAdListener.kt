// Stand-in for the ad aggregator's native-express listener (real ad SDKs can't be had here).
package adlistener

interface NativeExpressAdListener {
    fun onAdLoaded(providerType: String, adList: List<Any>)
    fun onAdClosed(providerType: String, adObject: Any?)
    fun onAdStartRequest(providerType: String)
    fun onAdFailedAll(failedMsg: String?)
    fun onAdRenderFail(providerType: String, adObject: Any?)
    fun onAdClicked(providerType: String, adObject: Any?)
    fun onAdFailed(providerType: String, failedMsg: String?)
    fun onAdShow(providerType: String, adObject: Any?)
    fun onAdRenderSuccess(providerType: String, adObject: Any?)
}

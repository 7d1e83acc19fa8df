// Stand-in for the ad aggregator's reward-video listener (real ad SDKs can't be had here).
package adlistener

interface RewardAdListener {
    fun onAdClicked(providerType: String)
    fun onAdLoaded(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdVideoCached(providerType: String)
    fun onAdRewardVerify(providerType: String)
    fun onAdStartRequest(providerType: String)
    fun onAdFailedAll(failedMsg: String?)
    fun onAdFailed(providerType: String, failedMsg: String?)
    fun onAdVideoComplete(providerType: String)
    fun onAdShow(providerType: String)
}

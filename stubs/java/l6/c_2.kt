// Stand-in for the ad aggregator's interstitial listener (real ad SDKs can't be had here).
package l6

interface c_2 {
    fun a(providerType: String)
    fun b(providerType: String)
    fun c(providerType: String)
    fun d(providerType: String)
    fun j(providerType: String)
    fun k(failedMsg: String?)
    fun n(providerType: String, failedMsg: String?)
}

// Stand-in for the ad aggregator's native-express listener (real ad SDKs can't be had here).
package l6

interface d_2 {
    fun f(providerType: String, adList: List<Any>)
    fun i(providerType: String, adObject: Any?)
    fun j(providerType: String)
    fun k(failedMsg: String?)
    fun l(providerType: String, adObject: Any?)
    fun m(providerType: String, adObject: Any?)
    fun n(providerType: String, failedMsg: String?)
    fun o(providerType: String, adObject: Any?)
    fun p(providerType: String, adObject: Any?)
}

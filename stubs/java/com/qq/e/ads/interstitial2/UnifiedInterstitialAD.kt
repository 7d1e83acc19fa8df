// Stand-in for the GDT interstitial ad (the real SDK can't be had here); never created here.
package com.qq.e.ads.interstitial2

class UnifiedInterstitialAD {
    fun destroy() {}
}

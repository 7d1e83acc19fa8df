// Stand-in for the ad aggregator's interstitial helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package k6

import android.app.Activity

class a(private val activity: Activity, private val alias: String, private val listener: l6.c_2) {
    /** Load: the request starts and every provider fails. */
    fun h() {
        listener.j(d6.a.GDT.type)
        listener.n(d6.a.GDT.type, "no ad")
        listener.k("no ad")
    }

    /** Show: there is never a loaded ad. */
    fun j() {}
}

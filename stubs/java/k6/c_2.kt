// Stand-in for the ad aggregator's reward-video helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package k6

import android.app.Activity

class c_2(private val activity: Activity, private val alias: String, private val listener: l6.e_2) {
    fun h() {
        listener.j(d6.a.GDT.type)
        listener.n(d6.a.GDT.type, "no ad")
        listener.k("no ad")
    }

    fun j() {}
}

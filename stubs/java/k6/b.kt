// Stand-in for the ad aggregator's native-express helper (real ad SDKs can't be had here): every
// request is answered "no ad".
package k6

import android.app.Activity
import android.view.ViewGroup

class b(private val activity: Activity, private val alias: String, private val count: Int) {
    fun h(listener: l6.d_2) {
        listener.j(d6.a.GDT.type)
        listener.n(d6.a.GDT.type, "no ad")
        listener.k("no ad")
    }

    companion object i {
        /** Shows a loaded ad in [container]; with no ad ever loaded, nothing to show. */
        fun a(ad: Any, container: ViewGroup, options: r8.a) {}
    }
}

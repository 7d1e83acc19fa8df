// Stand-in for the runtime-permission library the code calls as `we.b(activity).l(...)`: asks
// for the permissions through the Android API and emits whether all of them were granted.
package we

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class b(private val activity: FragmentActivity) {

    fun l(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        var unregister: () -> Unit = {}
        val launcher = activity.activityResultRegistry.register(
            "we.b#" + System.nanoTime(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            emitter.onNext(result.values.all { it })
            emitter.onComplete()
            unregister()
        }
        unregister = { launcher.unregister() }
        launcher.launch(arrayOf(*permissions))
    }
}

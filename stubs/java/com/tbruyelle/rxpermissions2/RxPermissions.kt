// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2; not served): asks for the
// permissions through the Android API and emits whether all of them were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (permissions.all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        var unregister: () -> Unit = {}
        val launcher = activity.activityResultRegistry.register(
            "RxPermissions#" + System.nanoTime(),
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

/*
 * Shows a download failure message as a short toast through the application context.
 */
package com.seldara.yedw.base

import android.widget.Toast
import com.seldara.yedw.App
import utils.ThreadUtils

class ToastErrorAction(private val message: String?) : ThreadUtils.Action {
    override fun run() {
        Toast.makeText(App.instance(), message, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Pushes a download percentage into the activity's update dialog and redraws it; updateDialog must
 * be set.
 */
package com.seldara.yedw.base

import utils.ThreadUtils

class ProgressUpdateAction(private val activity: BaseActivity<*>, private val progress: Int) :
    ThreadUtils.Action {
    override fun run() {
        activity.updateDialog!!.setProgress(progress)
        activity.updateDialog!!.refresh()
    }
}

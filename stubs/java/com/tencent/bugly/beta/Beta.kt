// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta). The real module works only
// after Bugly.init with an app id, talking to its own servers, neither of which the app has: here
// the upgrade service is absent, so a check finds no new version and shows nothing.
package com.tencent.bugly.beta

object Beta {
    /** Bugly's download listener of an upgrade; none is set while no upgrade is offered. */
    @JvmStatic
    var downloadListener: Any? = null

    /** Checks for a new version at start; the absent service offers none. */
    @JvmStatic
    fun checkUpgrade() {}

    /** Checks for a new version when the user asks; the absent service offers none. */
    @JvmStatic
    fun checkAppUpgrade() {}

    @JvmStatic
    fun unregisterDownloadListener() {
        downloadListener = null
    }
}

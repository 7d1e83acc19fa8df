/*
 * Tracks activities from creation to destruction through lifecycle callbacks, once register has
 * been called. Activities created before that are never in the list. Lookups compare exact
 * classes, so a subclass does not match.
 */
package help

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The app's live activities, to ask whether a screen is open and to close it. */
object ActivityHelp : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()

    fun register(app: Application) = app.registerActivityLifecycleCallbacks(this)

    fun isExist(cls: Class<*>): Boolean = activities.any { it.javaClass == cls }

    /**
     * Finishes every open instance of the class. Each one leaves the list later, in
     * onActivityDestroyed.
     */
    fun finishActivity(cls: Class<*>) = activities.filter { it.javaClass == cls }.forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

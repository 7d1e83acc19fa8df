package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object DialogUtils {
    /** Shows [dialog] over [activity], tagged with its class name. */
    fun show(activity: FragmentActivity, dialog: DialogFragment) {
        dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)
    }
}

package util

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

/** Raw values of the app's one preference store, by key. */
object ReaderPrefs {
    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        context.defaultSharedPreferences.getBoolean(key, default)
}

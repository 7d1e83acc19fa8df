package utils

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

object PreferenceUtils {
    /** Where exports are written by default (a file or document uri). */
    fun setDefaultExportPath(context: Context, path: String) {
        context.defaultSharedPreferences.edit().putString("defaultExportPath", path).apply()
    }
}

package config

import com.seldara.yedw.App
import com.seldara.yedw.utils.defaultSharedPreferences

/** The app version the main screen last ran as; a set value is kept once [save] is called. */
object UpdateTimeStore {
    private var lastVersionCode: Int? = null

    fun getLastVersionCode(): Int =
        lastVersionCode ?: App.instance().defaultSharedPreferences.getInt("lastVersionCode", 0)

    fun setLastVersionCode(code: Int) {
        lastVersionCode = code
    }

    fun save() {
        lastVersionCode?.let { App.instance().defaultSharedPreferences.edit().putInt("lastVersionCode", it).apply() }
        lastVersionCode = null
    }
}

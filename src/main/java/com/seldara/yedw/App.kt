package com.seldara.yedw

import android.app.Application
import android.content.Context
import com.seldara.yedw.data.AppDatabase
import com.seldara.yedw.utils.defaultSharedPreferences
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class App : Application() {

    /** The app's one HTTP client (also `App.network().client()`). */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ServerSetting)
            .build()
    }

    @get:JvmName("versionCodeValue")
    val versionCode: Int get() = getVersionCode()

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

    fun versionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    override fun onCreate() {
        super.onCreate()
        help.ActivityHelp.register(this) // reader: open-screen lookups
        current = this
        AppDatabase.open(this)
        // others (settings): the font scale's default, 10 = 1.0
        if (!defaultSharedPreferences.contains("fontScale")) defaultSharedPreferences.edit().putInt("fontScale", 10).apply()
    }

    class Network(private val app: App) {
        fun client(): OkHttpClient = app.okHttpClient
    }

    companion object {
        private var current: App? = null

        @JvmStatic
        fun instance(): App = current!!

        @JvmStatic
        fun instanceOrNull(): App? = current

        val instance: App get() = instance()

        @JvmStatic
        fun appContext(): Context = instance()

        val appContext: Context get() = instance()

        @JvmStatic
        fun context(): Context = instance()

        @JvmStatic
        fun app(): App = instance()

        val app: App? get() = current

        @JvmStatic
        fun network(): Network = Network(instance())
    }

    // an app-update check runs / was asked for by the user
    var isCheckingUpgrade = false
        private set
    var isManualUpgradeCheck = false
        private set

    fun setCheckingUpgrade(checking: Boolean) {
        isCheckingUpgrade = checking
    }

    fun setManualUpgradeCheck(manual: Boolean) {
        isManualUpgradeCheck = manual
    }
}

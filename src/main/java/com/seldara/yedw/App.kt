/*
 * Application subclass that, in onCreate, registers the activity lookups, publishes itself for
 * instance(), opens the Room database and writes the fontScale default once. It also owns the one
 * OkHttpClient, built lazily with 15-second connect and read timeouts and ServerSetting as
 * interceptor, and holds two flags about an app-update check.
 */
package com.seldara.yedw

import android.app.Application
import com.seldara.yedw.data.AppDatabase
import com.seldara.yedw.utils.defaultSharedPreferences
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class App : Application() {

    /** The app's one HTTP client. */
    val okHttpClient: OkHttpClient by lazy {
        // Built on first access and never replaced, so BookApi's identity check keeps reusing its
        // service.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ServerSetting)
            .build()
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

    fun versionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    override fun onCreate() {
        super.onCreate()
        help.ActivityHelp.register(this) // open-screen lookups
        current = this
        AppDatabase.open(this)
        // the font scale's default, 10 = 1.0
        if (!defaultSharedPreferences.contains("fontScale")) defaultSharedPreferences.edit().putInt("fontScale", 10).apply()
    }

    companion object {
        private var current: App? = null

        /**
         * current!! throws until onCreate has set current, so calls must come after the app is
         * created.
         */
        @JvmStatic
        fun instance(): App = current!!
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

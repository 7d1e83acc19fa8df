/*
 * Base screen for the app's activities. Before the window is created it applies a theme and an
 * optional background image, then it inflates the subclass's view binding, styles the system bars
 * and calls the subclass hooks in a fixed order. It can also check a remote update file. When a
 * newer version is found it shows a dialog, downloads the package and hands it to the system
 * installer, asking for the unknown-sources permission first when needed. A full-size night mask
 * is laid over the content and shown or hidden on every resume. The activity is its own coroutine
 * scope, and it tracks foreground time to throttle the update dialog.
 */
package com.seldara.yedw.base

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBinding
import com.seldara.yedw.App
import com.seldara.yedw.data.bean.UpdateBean
import com.seldara.yedw.help.ThemeConfig
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.widget.TitleBar
import com.seldara.yedw.utils.applyBackgroundTint
import com.seldara.yedw.utils.disableAutoFill
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.widget.LoadingDialog
import com.lapian.cleanphone.R
import config.AppConfig
import util.AppLogger
import constant.AppVersionStore
import constant.ThemeMode
import dialog.ConfirmDialog
import dialog.MiUiDialog
import dialog.SecondaryDialog
import download.DownloadListener
import download.FileDownloader
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import locale.LocaleHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import theme.ScreenInfo
import update.UpdateDialog
import utils.ActivityUtils
import utils.BarUtils
import util.ColorUtils
import utils.SwipeHelper
import utils.ThreadUtils
import util.ToastUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.Timer
import kotlin.coroutines.CoroutineContext

/**
 * theme selects the style in applyTheme, imageBg decides whether a background image is loaded, and
 * fullScreen drives both status bar setup and the title bar's multi-window handling.
 */
abstract class BaseActivity<VB : ViewBinding>(
    val fullScreen: Boolean = true,
    private val theme: ThemeMode = ThemeMode.Auto,
    private val toolBarTheme: ThemeMode = ThemeMode.Auto,
    private val transparent: Boolean = false,
    private val imageBg: Boolean = true
) : AppCompatActivity(), CoroutineScope {

    companion object {
        /**
         * Matches only the first back-key event (repeat count 0); returning true from a dialog key
         * listener marks it handled, so dialogs using this are not closed by back.
         */
        private fun isBackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            return keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0
        }

        /**
         * Maps a slide value to a window alpha; on a forward pass the value is mirrored within the
         * bounds, e.g. 0.8 with bounds 0.7 and 1.0 becomes 0.7 + 1.0 - 0.8 = 0.9, while a reversed
         * pass uses it unchanged.
         */
        private fun setAlphaFromSlide(activity: BaseActivity<*>, fraction: Float) {
            var alphaValue = fraction
            if (!activity.reversed) {
                alphaValue = activity.minAlpha + activity.maxAlpha - fraction
            }
            activity.alpha = alphaValue
            activity.setWindowAlpha(alphaValue)
        }

        /**
         * Flips direction after each animation ends so the next pass through setAlphaFromSlide
         * maps values the other way.
         */
        private fun toggleReversed(activity: BaseActivity<*>, animator: Animator) {
            activity.reversed = !activity.reversed
        }
    }

    private var maskView: View? = null
    /**
     * Set only by showUpdateDialog; the download callbacks and ProgressUpdateAction read it, so it
     * stays null until an update dialog has been shown.
     */
    internal var updateDialog: UpdateDialog? = null
    /**
     * Assigned anew on every showLoading; dismissLoading before the first showLoading throws
     * because the property is still uninitialized.
     */
    lateinit var loadingDialog: LoadingDialog
    private var updateBean: UpdateBean? = null
    /**
     * Holds the resume timestamp while visible, then briefly the elapsed milliseconds computed in
     * onPause.
     */
    private var resumedAt: Long = 0
    /**
     * Remembered so onActivityResult can install it once the unknown-sources permission has been
     * granted.
     */
    private var pendingApk: File? = null
    /**
     * Created in onCreate right after initData, so bindSwipeListeners does nothing if it is called
     * from initData.
     */
    private var swipeHelper: SwipeHelper? = null
    private var reversed = false
    /**
     * Backs coroutineContext; cancelled in onDestroy, which ends every coroutine launched on this
     * activity.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    protected abstract val binding: VB

    protected abstract fun isUpdateEnabled(): Boolean

    protected abstract fun initData(savedInstanceState: Bundle?)

    protected open fun initListeners() {}

    protected open fun initTitle() {}

    protected open fun initObservers() {}

    protected open fun initConfig() {}

    /**
     * Called before super.onCreate, so setTheme takes effect before any view is inflated. In Auto
     * and any other unlisted mode the style follows the primary color: a light primary color picks
     * the light theme, otherwise the dark one. Transparent skips the background tint.
     */
    protected open fun applyTheme() {
        when (theme) {
            ThemeMode.Transparent -> setTheme(R.style.AppTheme_Transparent)
            ThemeMode.Dark -> {
                setTheme(R.style.AppTheme_Dark)
                window.decorView.applyBackgroundTint(ScreenInfo.backgroundColor(this))
            }

            ThemeMode.Light -> {
                setTheme(R.style.AppTheme_Light)
                window.decorView.applyBackgroundTint(ScreenInfo.backgroundColor(this))
            }

            else -> {
                if (ColorUtils.isColorLight(ScreenInfo.primaryColor(this))) {
                    setTheme(R.style.AppTheme_Light)
                } else {
                    setTheme(R.style.AppTheme_Dark)
                }
                window.decorView.applyBackgroundTint(ScreenInfo.backgroundColor(this))
            }
        }

        // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; a too-large
        // image then only shows a toast and the window keeps its tinted background.
        if (imageBg) {
            try {
                val bitmap = (ThemeConfig.getBgImage(this, BarUtils.windowSize(this)))
                bitmap?.let {
                    window.decorView.background = BitmapDrawable(resources, bitmap)
                }
            } catch (e: OutOfMemoryError) {
                ToastUtils.showToast(this, "背景图片太大,内存溢出")
            } catch (e: Exception) {
                AppLogger.put("加载背景出错\n${e.localizedMessage}", e)
            }
        }
    }

    /**
     * Configures the helper with the alpha bounds and the 500 ms duration, then drives window
     * alpha from each update and reverses direction at each end.
     */
    protected open fun bindSwipeListeners() {
        swipeHelper?.setup(minAlpha, maxAlpha, animDuration)
        swipeHelper?.setOnUpdateListener { value -> setAlphaFromSlide(this, value) }
        swipeHelper?.setOnEndListener { anim -> toggleReversed(this, anim) }
        swipeHelper?.start()
    }

    /**
     * Nothing happens if the file is missing, and a failure to start the installer is swallowed.
     */
    open fun installApk(apkFile: File) {
        if (!apkFile.exists()) return
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // From Android N a file URI cannot be passed to another app, so a FileProvider content URI
        // with a temporary read grant is used; the authority string must match a provider declared
        // for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                this, "com.lapian.cleanphone.fileProvider", apkFile
            )
            // 给目标应用临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )
        } else {
            // Older versions accept the plain file URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        try {
            this.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Plain concatenation: the download directory path is followed directly by fileName, which in
     * downloadApk already starts with a slash.
     */
    protected open fun buildFilePath(fileName: String): String {
        return com.seldara.yedw.AppPaths.downloadPath + fileName
    }

    /**
     * Multi-window mode only exists from Android N, so older versions always report false.
     */
    fun isInMultiWindow(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode

    /**
     * From Android O installing needs the per-app unknown-sources permission; without it the
     * settings screen opens with request code 1100 and onActivityResult retries with pendingApk.
     */
    fun installApkWithPermission(file: File) {
        if (!file.exists()) return
        pendingApk = file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk(file)
            } else {
                val uri = Uri.parse("package:" + packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                startActivityForResult(intent, 1100)
            }
        } else {
            installApk(file)
        }
    }

    /**
     * Relies on onCreate having created maskView, which holds because onResume always follows
     * onCreate. The mask is visible only in the night theme and only on ReadBookActivity.
     */
    open fun updateMaskVisibility() {
        if (AppConfig.isNightTheme) {
            if (this is ReadBookActivity) {
                maskView!!.visibility = View.VISIBLE
            } else {
                maskView!!.visibility = View.GONE
            }
        } else {
            maskView!!.visibility = View.GONE
        }
    }

    private fun applyStatusBar() {
        // Full-screen layout is skipped in multi-window mode; this runs on create and again on
        // each multi-window or configuration change.
        if (fullScreen && !isInMultiWindow()) BarUtils.fullScreen(this)
        // The transparent-status-bar setting is passed as the dark-icon flag.
        val isDarkIcon = AppConfig.isTransparentStatusBar
        BarUtils.setStatusBarColorAuto(this, Color.parseColor("#FDFBF5"), isDarkIcon, fullScreen)
        applyStatusBarColor()
    }

    /**
     * Colors the navigation bar, darkened unless the immersive navigation setting is on.
     */
    protected open fun applyStatusBarColor() {
        if (AppConfig.immNavigationBar) {
            BarUtils.setNavigationBarColorAuto(this, ScreenInfo.navigationBarColor(this))
        } else {
            BarUtils.setNavigationBarColorAuto(this, ColorUtils.darkenColor(ScreenInfo.navigationBarColor(this)))
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so the locale chosen by LocaleHelper applies to all resources of
        // this activity.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun finish() {
        // Hides the soft keyboard of the focused view, if any, before finishing.
        currentFocus?.hideSoftInput()
        super.finish()
    }

    protected open fun showConfirmDialog(
        title: String?,
        content: String?,
        cancel: String?,
        destructive: Boolean,
        listener: ConfirmDialog.Listener?
    ) {
        val confirm = ConfirmDialog(this, false, title, content, cancel, destructive)
        confirm.setListener(listener)
        confirm.window!!.setDimAmount(0.3f)
        confirm.show()
    }

    /**
     * Non-progress dialogs get a key listener that consumes the back key; progress dialogs get no
     * key listener.
     */
    protected open fun showConfirmDialogWithKey(
        progress: Boolean,
        title: String?,
        content: String?, cancel: String?,
        listener: ConfirmDialog.Listener?
    ) {
        val confirm = ConfirmDialog(this, progress, title, content, cancel, false)
        if (!progress) {
            confirm.setOnKeyListener { di: DialogInterface, keyCode: Int, event: KeyEvent ->
                isBackKey(di, keyCode, event)
            }
        }
        confirm.setListener(listener)
        confirm.window!!.setDimAmount(0.3f)
        confirm.show()
    }


    /**
     * Same back-key rule as showConfirmDialogWithKey, applied to the secondary dialog type.
     */
    protected open fun showSecondaryDialog(
        progress: Boolean,
        title: String?,
        content: String?, cancel: String?,
        listener: SecondaryDialog.Listener?
    ) {
        val secondary = SecondaryDialog(this, progress, title, content, cancel, false)
        if (!progress) {
            secondary.setOnKeyListener { di: DialogInterface, keyCode: Int, event: KeyEvent ->
                isBackKey(di, keyCode, event)
            }
        }
        secondary.setListener(listener)
        secondary.window!!.setDimAmount(0.3f)
        secondary.show()
    }

    /**
     * Each call creates a new dialog that cannot be closed by touching outside; the previous
     * reference is replaced, so dismissLoading closes only the latest one.
     */
    protected open fun showLoading(message: String?) {
        loadingDialog = LoadingDialog().setOnTouchOutside(false)
        //显示对话框
        loadingDialog.setMessage(message)
        loadingDialog.show(supportFragmentManager, "iosLoadingDialog")
    }

    protected open fun dismissLoading() {
        loadingDialog.dismiss()
    }


    @SuppressLint("CheckResult")
    private fun downloadUpdate(updateBean: UpdateBean) {
        val url = updateBean.url
        downloadApk(url)
    }

    /**
     * The file name is everything from the last slash, slash included, e.g. "a/b/app.apk" gives
     * "/app.apk", and a URL without any slash makes substring(-1) throw. An already downloaded
     * file is installed at once instead of being fetched again; this path expects updateDialog to
     * be set.
     */
    private fun downloadApk(url: String) {
        val fileName = url.substring(url.lastIndexOf("/"))
        val filePath = buildFilePath(fileName)
        val apkFile = File(filePath)
        if (apkFile.exists()) {
            updateDialog!!.dismiss()
            installApk(apkFile)
        } else {
            apkFile.parentFile?.mkdirs()
            FileDownloader("https://updates.example", object : DownloadListener {
                override fun onProgress(progress: Int) {
                    // Progress is forwarded to the UI thread only while the dialog is still on
                    // screen, so a closed dialog is not refreshed.
                    if (updateDialog != null) {
                        if (updateDialog!!.isShowing) {
                            ThreadUtils.runOnUiThread(
                                ProgressUpdateAction(
                                    this@BaseActivity,
                                    progress
                                )
                            )
                        }
                    }
                }

                override fun onTotal(total: Long) {}

                override fun onFail(message: String?) {
                    ThreadUtils.runOnUiThread(ToastErrorAction(message))
                }
            }).download(url, apkFile, object : Observer<InputStream> {
                override fun onSubscribe(d: Disposable) {}
                // The emitted stream marks the download as finished: the dialog is dismissed on
                // the UI thread and the file is installed.
                override fun onNext(inputStream: InputStream) {
                    if (updateDialog != null)
                        ThreadUtils.runOnUiThread {
                            updateDialog!!.dismiss()
                        }
                    installApk(apkFile)
                }

                override fun onError(e: Throwable) {
                    // Posted to the main looper because a Toast must be shown from a thread with a
                    // looper.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(
                            App.instance(),
                            """
                        下载更新出错
                        ${e.message}
                        """.trimIndent(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onComplete() {}
            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1100 comes from installApkWithPermission; the pending file is installed
        // only if the permission is now granted, otherwise nothing happens.
        if (requestCode == 1100) {
            pendingApk?.let { if (packageManager.canRequestPackageInstalls()) installApk(it) }
        }
    }


    /**
     * 切换分屏时回调
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // If the layout has a title bar it is told the current multi-window state, then the bars
        // are restyled for it.
        findViewById<TitleBar>(R.id.title_bar)?.onMultiWindowModeChanged(isInMultiWindow(), fullScreen)
        applyStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: theme before super.onCreate, content before bar styling and the title bar
        // lookup, initData before the other hooks, and the mask last.
        val decorView = window.decorView
        decorView.disableAutoFill()
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        applyStatusBar()

        //兼容分屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TitleBar>(R.id.title_bar)?.onMultiWindowModeChanged(isInMultiWindowMode, fullScreen)
        }

        initData(savedInstanceState)
        swipeHelper = SwipeHelper()
        initListeners()

        initTitle()
        initConfig()

        initObservers()

        checkUpdateIfNeeded(isUpdateEnabled())

        // Added as the last child of the content FrameLayout with match-parent size, so it covers
        // all of the subclass's content; its visibility is set in onResume.
        maskView = View(this)
        maskView!!.setBackgroundColor(resources.getColor(R.color.night_color))
        val contentViewGroup: ViewGroup = findViewById(android.R.id.content)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentViewGroup.addView(maskView, layoutParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer and the coroutine scope so no scheduled task or coroutine outlives the
        // activity.
        timer.cancel()
        cancel()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        findViewById<TitleBar>(R.id.title_bar)?.onMultiWindowModeChanged(isInMultiWindowMode, fullScreen)
        applyStatusBar()
    }

    override fun onCreateView(
        parent: View?,
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // When a view whose name is in themedViewNames sits in a parent whose own parent is a
        // FrameLayout, that grandparent gets the theme background color before inflation continues
        // normally.
        if (AppVersionStore.themedViewNames.contains(name) && parent?.parent is FrameLayout) {
            (parent.parent as View).setBackgroundColor(ScreenInfo.backgroundColor(this))
        }
        return super.onCreateView(parent, name, context, attrs)
    }

    override fun onPause() {
        super.onPause()
        // Adds the time since the last resume to the stored use time, e.g. resumed at 10,000 ms
        // and paused at 13,000 ms adds 3,000 ms.
        resumedAt = System.currentTimeMillis() - resumedAt
        ActivityUtils.putUseTime(this, ActivityUtils.getUseTime(this) + resumedAt)
    }

    override fun onResume() {
        super.onResume()
        updateMaskVisibility()
        resumedAt = System.currentTimeMillis()
    }


    fun checkUpdateIfNeeded(isManual: Boolean) {
        // Runs a check only when the flag is true and the user has not chosen to ignore updates;
        // onCreate passes isUpdateEnabled() as the flag.
        if (isManual && !ActivityUtils.isUpdateIgnored(this)) {
            checkUpdate(false)
        }
    }

    protected open fun showUpdateDialog(
        updateBean: UpdateBean?,
        callback: UpdateDialog.Callback?
    ) {
        // Throttle: the dialog appears only after the accumulated use time exceeds the forceDiff
        // value saved by checkUpdate. For a non-forced update the use time is then reset to 0, so
        // the next prompt waits for another forceDiff of foreground time; a forced update prompts
        // on each check.
        if (ActivityUtils.getUseTime(App.instance()) <= ActivityUtils.getForceDiff(App.instance())) return
        updateDialog = UpdateDialog(this, updateBean)
        updateDialog!!.setOnKeyListener { di: DialogInterface, keyCode: Int, event: KeyEvent ->
            isBackKey(di, keyCode, event)
        }
        updateDialog!!.setCallback(callback)
        updateDialog!!.show()
        // updateBean must be non-null here; checkUpdate always passes a parsed bean.
        if (!updateBean!!.force) {
            ActivityUtils.putUseTime(App.instance(), 0L)
        }
    }

    /**
     * Runs asynchronously on the HTTP client's thread and ignores network failures. On success the
     * body is parsed as an UpdateBean, its forceDiff is stored, and the dialog is shown on the UI
     * thread only when lastVersion exceeds the installed version code.
     */
    protected open fun checkUpdate(isManual: Boolean) {
        val client = App.instance().okHttpClient
        val request = Request.Builder().url("https://updates.example/app/update/Update.json")
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        try {
                            val body = response.body
                            val json = body!!.string()
                            val bean = com.alibaba.fastjson.JSON.parseObject(json, UpdateBean::class.java)
                            if (bean != null) {
                                ActivityUtils.putForceDiff(
                                    App.instance(),
                                    bean.forceDiff
                                )
                                if (bean.lastVersion > App.instance().getVersionCode()) {
                                    // Stored so the dialog's update action can start the download
                                    // later.
                                    updateBean = bean
                                    ThreadUtils.runOnUiThread {
                                        showUpdateDialog(
                                            bean,
                                            object : UpdateDialog.Callback {
                                                override fun onIgnore(dialog: Dialog) {
                                                    // Sets a persistent flag that makes
                                                    // checkUpdateIfNeeded skip future checks.
                                                    ActivityUtils.putUpdateIgnored(this@BaseActivity, true)
                                                    dialog.dismiss()
                                                }

                                                override fun onUpdate(dialog: Dialog?) {
                                                    downloadUpdate(updateBean!!);
                                                }
                                            }
                                        )
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The response is closed in every case, including parse failures and
                    // unsuccessful status codes.
                    response.close()
                }
            }
        })
    }

    protected open fun showMiUiDialog(listener: MiUiDialog.Listener?) {
        val miUiDialog = MiUiDialog(this, false)
        miUiDialog.setListener(listener)
        miUiDialog.show()
    }

    /**
     * Draws count distinct values in 0 until max, regenerating a slot whenever it equals an
     * earlier one: i-- followed by i++ retries the same index. count must not exceed max, or no
     * distinct value can be found, and max must be positive for nextInt.
     */
    protected open fun randomIndexes(count: Int, max: Int): IntArray {
        val random = Random()
        val result = IntArray(count)
        var i = 0
        while (i < count) {
            result[i] = random.nextInt(max)
            var j = 0
            while (j < i) {
                // 与之前的值重复时重新生成当前位置
                if (result[i] == result[j]) {
                    i--
                    break
                }
                j++
            }
            i++
        }
        return result
    }

    protected fun setWindowAlpha(alpha: Float) {
        // Sets the whole window's alpha and turns on dimming behind it; the attributes must be
        // reassigned to the window for the change to take effect.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = alpha
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Alpha bounds and duration used by bindSwipeListeners and setAlphaFromSlide.
     */
    private val animDuration: Long = 500
    private val minAlpha = 0.7f
    private val maxAlpha = 1.0f
    private var alpha = 1.0f
    /**
     * Cancelled in onDestroy, so any task scheduled on it stops with the activity.
     */
    var timer = Timer()

}

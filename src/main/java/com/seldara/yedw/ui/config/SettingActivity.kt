/*
 * Settings screen that loads stored preferences from AppConfig and ReaderPrefs into its widgets in
 * initConfig, then writes each change back as the user taps a row or flips a switch. Folder
 * choices for the book folder, backup and restore go through three file-picker launchers, and the
 * last two start asynchronous backup or restore jobs. Number choices open a popup kept in a
 * nullable field, so the popup's own listener can dismiss it after storing the value. Changes that
 * affect display post a "RECREATE" event on LiveEventBus, and reset writes all defaults before
 * calling initConfig again.
 */
package com.seldara.yedw.ui.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import util.AppLogger
import constant.AppVersionStore
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.databinding.ActivitySettingBinding
import com.seldara.yedw.ui.document.HandleFileContract
import com.seldara.yedw.widget.SwitchButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import config.AppConfig
import coroutine.Coroutine
import util.ReaderPrefs
import util.ToastUtils
import utils.UriUtils
import sync.BookRestorer
import sync.ReadTimeRecorder
import config.FontScaleUtils
import dialog.NumberPickerDialog
import popup.FontPopup
import popup.NumPopup

/**
 * 设置页面Activity
 * 允许用户自定义应用的各种设置选项
 * 包括备份恢复、显示设置、阅读设置等
 */
class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    /**
     * Inflated once on first access; every handler and initConfig read and write widgets through
     * this single instance.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySettingBinding.inflate(layoutInflater)
    }

    /**
     * Holds the popup most recently built by showNumPopup; listeners assert it non-null, which
     * holds because showNumPopup assigns it before showing.
     */
    private var numPopup: NumPopup? = null
    /**
     * Holds the popup built by showFontPopup, assigned before showing so the listener's non-null
     * assertion holds.
     */
    private var fontPopup: FontPopup? = null

    override fun isUpdateEnabled(): Boolean = true

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires; a null uri leaves the stored folder unchanged.
     */
    private val selectBookFolderLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let {

            AppConfig.bookFolder = it.toString()
        }
    }

    /**
     * Tree URIs are stored and passed on in their string form, other URIs by their path; a
     * non-tree URI with no path does nothing.
     */
    private val backupDirLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let { treeUri ->
            if (UriUtils.isTreeUri(treeUri)) {

                // The location is saved before the backup runs, so it is kept even if the backup
                // then fails.
                AppConfig.backupPath = treeUri.toString()
                // Runs the backup asynchronously; the success callback shows a toast, the error
                // callback logs the exception and shows its message in a toast.
                Coroutine.async {
                    ReadTimeRecorder.backup(App.instance(), treeUri.toString())
                }.onSuccess {
                    ToastUtils.showToast(App.instance(), R.string.backup_success)
                }.onError {
                    AppLogger.put("备份出错\n${it.localizedMessage}", it)
                    ToastUtils.showToast(App.instance(), getString(R.string.backup_fail, it.localizedMessage))
                }
            } else {
                val path = treeUri.path
                if (path != null) {

                    AppConfig.backupPath = path
                    Coroutine.async {
                        ReadTimeRecorder.backup(App.instance(), path)
                    }.onSuccess {
                        ToastUtils.showToast(App.instance(), R.string.backup_success)
                    }.onError {
                        AppLogger.put("备份出错\n${it.localizedMessage}", it)
                        ToastUtils.showToast(App.instance(), getString(R.string.backup_fail, it.localizedMessage))
                    }
                }
            }
        }
    }

    /**
     * Uses the same URI handling as the backup launcher and also saves the location as backupPath,
     * but the restore job's outcome is never reported to the user.
     */
    private val restoreDirLauncher = registerForActivityResult(HandleFileContract()) { result ->
        result.uri?.let { treeUri ->
            if (UriUtils.isTreeUri(treeUri)) {

                AppConfig.backupPath = treeUri.toString()
                Coroutine.async {
                    BookRestorer.restore(App.instance(), treeUri.toString())
                }
            } else {
                val path = treeUri.path
                if (path != null) {

                    AppConfig.backupPath = path
                    Coroutine.async {
                        BookRestorer.restore(App.instance(), path)
                    }
                }
            }
        }
    }

    /**
     * Row clicks open pickers or popups; switch listeners receive the new checked state and store
     * it at once.
     */
    override fun initObservers() {
        binding.ivBack.setOnClickListener { onCloseClick(it) }
        binding.tvReset.setOnClickListener { onResetClick(it) }
        binding.llBookFolder.setOnClickListener { onSelectBookFolderClick(it) }
        binding.llDownloadNum.setOnClickListener { onPrepareDownClick(it) }
        binding.llFontScale.setOnClickListener { onFontClick(it) }
        binding.llShadow.setOnClickListener { onShadowClick(it) }
        binding.llThreadNum.setOnClickListener { onThreadsClick(it) }

        binding.sbNavigationBar.setOnCheckedChangeListener { button, isChecked -> onNavigationChanged(button, isChecked) }
        binding.sbStatusBar.setOnCheckedChangeListener { button, isChecked -> onStatusBarChanged(button, isChecked) }
        binding.sbRefresh.setOnCheckedChangeListener { button, isChecked -> onRefreshChanged(button, isChecked) }
        binding.sbJump.setOnCheckedChangeListener { button, isChecked -> onJumpChanged(button, isChecked) }
        binding.sbShowDiscovery.setOnCheckedChangeListener { button, isChecked -> onShowDiscoveryChanged(button, isChecked) }
        binding.sbProcessText.setOnCheckedChangeListener { button, isChecked -> onProcessTextChanged(button, isChecked) }
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onCloseClick事件
     */
    private fun onCloseClick(view: View) = finish()

    /**
     * 当点击行为时触发
     * 说明: 恢复默认设置
     */
    private fun onResetClick(view: View) {
        // Defaults: 10 prepared downloads, font scale 10, the stored default shadow and 40
        // threads; every switch is turned on except auto-open.
        AppConfig.prepareDownNum = 10
        ReaderPrefs.putInt(this, "fontScale", 10)
        AppConfig.shadow = AppVersionStore.defaultShadow()
        AppConfig.threadNum = 40
        ReaderPrefs.putBoolean(this, "immNavigationBar", true)
        ReaderPrefs.putBoolean(this, "transparentStatusBar", true)
        AppConfig.isAutoRefresh = true
        AppConfig.isAutoOpenRead = false
        ReaderPrefs.putBoolean(this, "showDiscovery", true)
        ReaderPrefs.putBoolean(this, "process_text", true)

        // initConfig runs after the writes so the widgets show the restored values, and the
        // recreate event follows so other screens can pick up display changes.
        initConfig()
        ToastUtils.showToast(this, "已恢复默认设置")
        sendRecreateEvent()
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onSelectBookFolderClick事件
     */
    private fun onSelectBookFolderClick(view: View) {
        // The lambda fills in the request passed to the picker contract: a title from resources
        // and mode 2 as given.
        selectBookFolderLauncher.launch {
            title = getString(R.string.select_book_folder)
            mode = 2
        }
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onPrepareDownClick事件
     */
    private fun onPrepareDownClick(view: View) {
        // Range 1 to 9999, starting from the stored value; the chosen value is stored, shown in
        // its row and sent as an analytics event with the value as its label.
        showNumPopup(1, 9999, AppConfig.prepareDownNum, object : NumPopup.Listener {
            override fun onSelected(value: Int) {
                MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_PREPARE_DOWN_CLICK", value.toString())
                AppConfig.prepareDownNum = value
                binding.tvDownloadNum.text = AppConfig.prepareDownNum.toString()
                numPopup!!.dismiss()
            }
        }, binding.llDownloadNum)
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onFontClick事件
     */
    private fun onFontClick(view: View) {
        // Offers 8 to 16 starting from the stored raw value; no anchor is passed because
        // showFontPopup always anchors to the font row.
        showFontPopup(8, 16, ReaderPrefs.getInt(this, "fontScale"), object : FontPopup.Listener {
            override fun onSelected(value: Int) {
                MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_FONT_CLICK")
                // this@SettingActivity is needed because plain this inside the object expression
                // is the listener.
                ReaderPrefs.putInt(this@SettingActivity, "fontScale", value)
                // The label shows the scale that FontScaleUtils derives from the stored value, not
                // the raw number picked.
                binding.tvFontScale.text = FontScaleUtils.getFontScale(this@SettingActivity).toString()
                sendRecreateEvent()
                fontPopup!!.dismiss()
            }
        })
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onShadowClick事件
     */
    private fun onShadowClick(view: View) {
        // Shadow ranges from 0 to 32; unlike the download count, a change also requests a
        // recreate.
        showNumPopup(0, 32, AppConfig.shadow, object : NumPopup.Listener {
            override fun onSelected(value: Int) {
                MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_SHADOW_CLICK")
                AppConfig.shadow = value
                binding.tvShadow.text = AppConfig.shadow.toString()
                sendRecreateEvent()
                numPopup!!.dismiss()
            }
        }, binding.llShadow)
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onThreadsClick事件
     */
    private fun onThreadsClick(view: View) {
        // An analytics event fires once when the dialog opens without a value, and again on
        // selection with the chosen count.
        MobclickAgent.onEvent(App.instance(), "CURRENT_THREADS_NUMBER")
        // The dialog offers 1 to 80 threads, starting from the stored count.
        val centerNumDialog = NumberPickerDialog(this, "线程数", 1, 80, AppConfig.threadNum)
        centerNumDialog.setOnSelectListener { numberPicker, value ->
            AppConfig.threadNum = value
            // The empty payload carries no data; the event only signals that the thread count
            // changed.
            LiveEventBus.get<String>("threadCount").post("")
            binding.tvThreadNum.text = "当前线程数 ${AppConfig.threadNum}"
            MobclickAgent.onEvent(App.instance(), "CURRENT_THREADS_NUMBER", AppConfig.threadNum.toString())
            centerNumDialog.dismiss()
        }
        centerNumDialog.show()
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onNavigationChanged事件
     */
    private fun onNavigationChanged(view: SwitchButton, isChecked: Boolean) {
        // The navigation-bar and status-bar switches both store their flag and request a recreate.
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_NAVIGATION_CLICK", isChecked.toString())
        ReaderPrefs.putBoolean(this, "immNavigationBar", isChecked)
        sendRecreateEvent()
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onStatusBarChanged事件
     */
    private fun onStatusBarChanged(view: SwitchButton, isChecked: Boolean) {
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_STATUS_CLICK", isChecked.toString())
        ReaderPrefs.putBoolean(this, "transparentStatusBar", isChecked)
        sendRecreateEvent()
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onRefreshChanged事件
     */
    private fun onRefreshChanged(view: SwitchButton, isChecked: Boolean) {
        // Only stored; no recreate or other event is posted for auto-refresh or auto-open.
        MobclickAgent.onEvent(App.instance(), "MY_SETTING_REFRESH_CLICK", isChecked.toString())
        AppConfig.isAutoRefresh = isChecked
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onJumpChanged事件
     */
    private fun onJumpChanged(view: SwitchButton, isChecked: Boolean) {
        MobclickAgent.onEvent(App.instance(), "MY_SETTINGS_JUMP_CLICK", isChecked.toString())
        AppConfig.isAutoOpenRead = isChecked
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onShowDiscoveryChanged事件
     */
    private fun onShowDiscoveryChanged(view: SwitchButton, isChecked: Boolean) {
        ReaderPrefs.putBoolean(this, "showDiscovery", isChecked)
        // Posts "notifyMain" instead of a recreate after storing the discovery flag.
        LiveEventBus.get<Boolean>("notifyMain").post(true)
    }

    /**
     * 当点击行为时触发
     * 说明: 处理onProcessTextChanged事件
     */
    private fun onProcessTextChanged(view: SwitchButton, isChecked: Boolean) {
        // Only stored; no analytics event or bus event follows.
        ReaderPrefs.putBoolean(this, "process_text", isChecked)
    }

    /**
     * 重写基类方法
     * 说明: 初始化UI控件值
     */
    override fun initConfig() {
        // Joins versionName and the UMENG_CHANNEL manifest meta-data with a dot, so version 1.2 on
        // channel X reads "V1.2.X".
        binding.tvVersion.text = "V${App.instance().versionName()}.${readMetaData(this, "UMENG_CHANNEL")}"
        // With no folder chosen yet, a placeholder text is shown instead of a path.
        binding.tvBookFolder.text = if (AppConfig.bookFolder == null) {
            "从其他应用打开的书籍保存位置"
        } else AppConfig.bookFolder
        binding.tvDownloadNum.text = AppConfig.prepareDownNum.toString()
        binding.tvFontScale.text = FontScaleUtils.getFontScale(this).toString()
        binding.tvShadow.text = AppConfig.shadow.toString()
        binding.tvThreadNum.text = "当前线程数 ${AppConfig.threadNum}"
        // Most switches read AppConfig properties, while process_text reads ReaderPrefs directly
        // with a default of true, which matches the reset value.
        binding.sbNavigationBar.isChecked = AppConfig.immNavigationBar
        binding.sbStatusBar.isChecked = AppConfig.isTransparentStatusBar
        binding.sbRefresh.isChecked = AppConfig.isAutoRefresh
        binding.sbJump.isChecked = AppConfig.isAutoOpenRead
        binding.sbShowDiscovery.isChecked = AppConfig.isShowDiscovery
        binding.sbProcessText.isChecked = ReaderPrefs.getBoolean(this, "process_text", true)
    }

    /**
     * 重写基类方法
     * 说明: 初始化Activity数据
     */
    override fun initData(bundle: Bundle?) = Unit

    /**
     * 读取应用清单中的meta-data值
     */
    private fun readMetaData(context: Context?, key: String): String? {
        // Stays null when the context is null, the key is empty, the manifest has no meta-data
        // bundle or the package lookup fails.
        var value: String? = null
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                    val metaData = applicationInfo.metaData
                    if (metaData != null) {
                        value = metaData.getString(key)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // The lookup failure is printed and not rethrown, so the caller just gets null.
                e.printStackTrace()
            }
        }
        return value
    }

    /**
     * The empty string is only a payload; receivers are signalled by the event itself.
     */
    private fun sendRecreateEvent() {
        LiveEventBus.get<String>("RECREATE").post("")
    }

    /**
     * Each call builds a new popup, so isShowing is checked on the fresh instance before it drops
     * down below the given row.
     */
    private fun showNumPopup(minValue: Int, maxValue: Int, currentValue: Int, listener: NumPopup.Listener, anchorView: LinearLayout) {
        numPopup = NumPopup(this, minValue, maxValue, currentValue, listener)
        if (!numPopup!!.isShowing) {
            numPopup!!.showAsDropDown(anchorView)
        }
    }

    /**
     * Also builds a fresh popup per call, always anchored below the font-scale row.
     */
    private fun showFontPopup(minValue: Int, maxValue: Int, currentValue: Int, listener: FontPopup.Listener) {
        fontPopup = FontPopup(this, minValue, maxValue, currentValue, listener)
        if (!fontPopup!!.isShowing) {
            fontPopup!!.showAsDropDown(binding.llFontScale)
        }
    }
}

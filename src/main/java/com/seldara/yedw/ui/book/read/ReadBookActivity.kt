/*
 * Runs the book reader screen. It connects the page view, the read menu, the search menu and the
 * selection cursors to the shared ReadBook state and to the view model, and it implements the
 * callback interfaces those parts call into. Most changes arrive as named LiveEventBus events
 * handled in observeLiveBus, or as results from the launchers declared at the top; each one
 * forwards to viewModel or ReadBook. onActivityCreated registers this activity as
 * ReadBook.callBack and onDestroy clears it, while onResume starts a per-second read timer and a
 * time/battery receiver that onPause stops again. Page ads run in a load-then-show cycle driven by
 * the LOAD_PAGE_AD, SHOW_PAGE_AD, SHOW_PAGE and CLOSE_PAGE_AD events, with daily counts and
 * intervals kept in preferences.
 */
package com.seldara.yedw.ui.book.read

import adhelper.InterAdHelper
import adhelper.NativeExpressAdHelper
import adhelper.NativeRenderOptions
import adhelper.RewardAdHelper
import adlistener.InterAdListener
import adlistener.NativeExpressAdListener
import adlistener.RewardAdListener
import adlog.AdLog
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.data.event.PageHeightEvent
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.receiver.TimeBatteryReceiver
import com.seldara.yedw.service.BaseReadAloudService
import com.seldara.yedw.ui.book.bookmark.AllBookmarkActivity
import com.seldara.yedw.ui.book.bookmark.BookmarkDialog
import com.seldara.yedw.ui.book.changesource.ChangeBookSourceDialog
import com.seldara.yedw.ui.book.changesource.ChangeChapterSourceDialog
import com.seldara.yedw.ui.book.changesource.ChangeSourceActivityResult
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.ui.book.info.BookInfoActivityResult
import com.seldara.yedw.ui.book.read.config.AutoReadDialog
import com.seldara.yedw.ui.book.read.config.ReadAloudDialog
import com.seldara.yedw.ui.book.read.config.ReadLightDialog
import com.seldara.yedw.ui.book.read.config.ReadProgressDialog
import com.seldara.yedw.ui.book.read.config.ReadSettingDialog
import com.seldara.yedw.ui.book.read.config.TocRegexDialog
import com.seldara.yedw.ui.book.read.page.ContentTextView
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.book.searchContent.SearchContentActivity
import com.seldara.yedw.ui.book.toc.BookmarkAdapter
import com.seldara.yedw.ui.book.toc.ChapterListAdapter
import com.seldara.yedw.ui.book.toc.TocActivityResult
import com.seldara.yedw.ui.config.MoreSettingActivity
import com.seldara.yedw.ui.config.SmsActivity
import com.seldara.yedw.ui.replace.edit.ReplaceEditActivity
import com.seldara.yedw.utils.StartActivityContract
import com.seldara.yedw.utils.invisible
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.observeEventSticky
import com.seldara.yedw.utils.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.umeng.analytics.MobclickAgent
import dialog.TipDialog
import ext.SmsVerifier
import ext.addInterShowCount
import ext.addRewardShowCount
import ext.getInterIntervalMinutes
import ext.getInterLastInterval
import ext.getInterMaxCount
import ext.getInterReadMinutes
import ext.getInterShowCount
import util.getPrefBoolean
import util.getPrefString
import ext.getRewardIntervalMinutes
import ext.getRewardLastInterval
import ext.getRewardMaxCount
import ext.getRewardReadMinutes
import ext.getRewardShowCount
import ext.getSmsToken
import ext.getTimerReadTime
import ext.getTodayReadTime
import ext.getTotalReadTime
import ext.hexString
import ext.isAdOpen
import ext.isNewDay
import ext.isPageAdOpen
import ext.isSmsVerifyOpen
import ext.longToastOnUi
import ext.navigationBarGravity
import ext.navigationBarHeight
import ext.resetInterShowCount
import ext.resetRewardShowCount
import ext.saveInterShowTime
import ext.saveRewardShowTime
import ext.setTimerReadTime
import ext.setTodayReadTime
import ext.setTotalReadTime
import ext.showDialogFragment
import ext.sysScreenOffTime
import ext.toastOnUi
import help.ActivityHelp
import help.IntentData
import help.ReadTipConfig
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ReadAloud
import model.ReadBook
import page.PageDirection
import provider.TextPageFactory
import search.SearchResult
import sync.BookProgressUploader
import sync.ReadTimeRecorder
import theme.accentColor
import java.util.Timer
import java.util.TimerTask

/**
 * Implements every callback interface of the reader parts itself, so the page view, menus, dialogs
 * and adapters all call straight into this activity. Registration as ReadBook.callBack happens in
 * onActivityCreated.
 */
class ReadBookActivity : FullBaseReadBookActivity(),
    View.OnTouchListener,
    ReadView.CallBack,
    TextActionMenu.CallBack,
    ContentTextView.CallBack,
    ReadMenu.CallBack,
    SearchMenu.CallBack,
    ChangeBookSourceDialog.CallBack,
    ChangeChapterSourceDialog.CallBack,
    ReadBook.CallBack,
    AutoReadDialog.CallBack,
    TocRegexDialog.CallBack,
    ColorPickerDialogListener,
    BookmarkAdapter.CallBack,
    BookmarkDialog.CallBack,
    ChangeReadSourceAdapter.CallBack,
    ChapterListAdapter.CallBack {

    // region Properties
    private val tocLauncher =
        registerForActivityResult(TocActivityResult()) {
            // A null result means the table of contents closed without a choice. Otherwise first
            // is the chapter index and second the in-chapter position, passed on to openChapter.
            it?.let {
                viewModel.openChapter(it.first, it.second)
            }
        }
    private val changeSourceLauncher =
        registerForActivityResult(ChangeSourceActivityResult()) {
            it?.let {
                // searchingBook is set before the swap. It is cleared by the sourceChanged or
                // SOURCE_CHANGED_FAIL events, or by the catch block in replaceBook.
                searchingBook = true
                replaceBook(it)
            }
        }
    private val bookInfoLauncher =
        registerForActivityResult(BookInfoActivityResult()) {
            // The shelf flag keeps its current value when the extra is absent. If the info screen
            // changed shelf state and the book is now off the shelf, the reader closes through
            // this class's finish, which sees inBookshelf false and shows the shelf prompt.
            it?.let { data ->
                ReadBook.inBookshelf = data.getBooleanExtra("inBookShelf", ReadBook.inBookshelf)
                if (data.getBooleanExtra("changeShelf", false) && !ReadBook.inBookshelf) {
                    finish()
                }
            }
        }
    private val moreSettingLauncher =
        registerForActivityResult(StartActivityContract(MoreSettingActivity::class.java)) {
            // Only an OK result counts. Posting upConfig with true makes the observer reload
            // chapter content rather than just redraw, and orientation is reapplied only when the
            // settings screen reports it changed.
            if (it != null && it.resultCode == RESULT_OK) {
                LiveEventBus.get<Boolean>("upConfig").post(true)
                if (it.data!!.getBooleanExtra("SET_ORIENTATION", false)) {
                    setOrientation()
                }
            }
        }
    private val replaceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it == null) return@registerForActivityResult
            // An OK result from the rule editor means the rules may have changed, so the view
            // model reapplies them.
            if (it.resultCode == RESULT_OK) {
                viewModel.replaceRuleChanged()
            }
        }
    private val searchContentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it == null) return@registerForActivityResult
            it.data?.let { data ->
                val key = data.getLongExtra("key", System.currentTimeMillis())
                val searchResult = IntentData.get("searchResult$key") as SearchResult?
                val searchResultList = IntentData.get("searchResultList$key") as List<SearchResult>?
                if (searchResult != null && searchResultList != null) {
                    viewModel.searchContentQuery = searchResult.query
                    binding.searchMenu.upSearchResultList(searchResultList)
                    // searchMenuShown must be true before the jump, because the selectingText
                    // setter keeps true only while the search menu is shown.
                    searchMenuShown = true
                    // The position of the chosen hit in the list becomes the search menu's current
                    // index, which selectedSearchResult then returns for the jump.
                    binding.searchMenu.updateSearchResultIndex(searchResultList.indexOf(searchResult))
                    binding.searchMenu.selectedSearchResult?.let { currentResult ->
                        skipToSearch(currentResult)
                        showActionMenu()
                    }
                }
            }
        }
    /**
     * The menu is created on first access of textActionMenu, and a dismiss call counts as an
     * access.
     */
    private val textActionMenuLazy = lazy { TextActionMenu(this, this) }

    /**
     * True from the start of a source swap until a change-source event or a failure clears it.
     */
    var searchingBook = false
    private var menu: Menu? = null
    private var screenOffJob: Job? = null
    private var autoPageJob: Job? = null
    private var backupJob: Job? = null
    /**
     * Pixels advanced so far within the current page during non-scroll auto paging. It is reset to
     * 0 on every page change and every content update.
     */
    override var pageOffset = 0

    override var autoPaging = false
    var searchMenuShown = false
    /**
     * Stores value && searchMenuShown, so assigning true while the search menu is hidden stores
     * false.
     */
    override var selectingText = false
        set(value) {
            field = value && searchMenuShown
        }

    /**
     * Screen-on duration set by upScreenTimeOut: -1 means always on; otherwise it is 0 or a
     * positive number of milliseconds. autoPageStart forces -1.
     */
    private var keepLightMillis: Long = 0
    private var timeBatteryReceiver: TimeBatteryReceiver? = null
    /**
     * Set by contentLoadFinish and cleared again by each upContent.
     */
    private var contentLoaded = false
    /**
     * Book source URLs collected across AUTO_CHANGE_SOURCE events and passed as a whole to
     * autoChangeSource.
     */
    private val sourceUrls: ArrayList<String> = ArrayList()
    private var savedChapterIndex = 0
    private var savedChapterPos = 0
    /**
     * autoChangingSource blocks a second automatic change while one runs, and onChangeSourceFinish
     * clears it. The count caps attempts at 3 and is reset only in onActivityCreated.
     */
    var autoChangingSource = false
    var autoChangeSourceCount = 0
    /**
     * Holds the resume timestamp while the screen is active; onPause turns it into the elapsed
     * session length.
     */
    private var startTimeMillis: Long = 0L
    private val disposables = CompositeDisposable()
    /**
     * Created in onResume and cancelled in onPause, so each resumed period gets its own timer.
     */
    private var readTimer: Timer? = null
    private var indexSet = HashSet<Int>()
    private val indexMap = HashMap<Int, Int>()
    private var interstitialAd: UnifiedInterstitialAD? = null
    private var isFirst = true

    /**
     * Tag under which native and reward ad events are logged.
     */
    private val logTag = "NativeExpressSimpleActivity"

    /**
     * Running text shown in the tvLog view; appendDebugLog only ever makes it longer.
     */
    private var debugLog = "日志: \n"

    /**
     * Holds the last native ad object loaded, which SHOW_PAGE_AD renders. interAd and rewardAd
     * hold a pending ad between load and close. Both are set to null on close or total failure, so
     * SHOW_PAGE falls back to the next kind.
     */
    private var nativeAd: Any? = null
    private var interAd: InterAdHelper? = null
    private var rewardAd: RewardAdHelper? = null

    /**
     * Built on first use with the ad slot name and a count of 1.
     */
    val nativeExpressHelper: NativeExpressAdHelper by lazy {
        NativeExpressAdHelper(this, "ad_native_express_simple", 1)
    }

    val textActionMenu: TextActionMenu
        get() = textActionMenuLazy.value
    // endregion

    private fun appendDebugLog(str: String) {
        // Appends one line. The post defers the scroll until after the text view has been updated,
        // so the scroll reaches the new bottom.
        debugLog = debugLog + str + "\n"
        binding.tvLog.text = debugLog
        binding.svLog.post {
            binding.svLog.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * 跳到搜索结果所在的位置
     */
    private fun jumpToPosition(searchResult: SearchResult) {
        // Without a laid-out current chapter there is nothing to select, so the jump is dropped.
        val curTextChapter = ReadBook.curTextChapter ?: return
        binding.searchMenu.updateSearchInfo()
        // positions[0] is the page to open. The second and third entries go unchanged to
        // selectStartMoveIndex, which selects the hit once that page is shown.
        val positions = viewModel.searchResultPositions(curTextChapter, searchResult)
        ReadBook.skipToPage(positions[0]) {
            // selectingText is raised around the selection call and lowered right after. Because
            // of its setter, it takes effect only while the search menu is shown.
            selectingText = true
            binding.readView.curPage.selectStartMoveIndex(0, positions[1], positions[2])
            selectingText = false
        }
    }

    fun postUpConfig() {
        LiveEventBus.get<Boolean>("upConfig").post(true)
    }

    override fun isScroll(): Boolean {
        return binding.readView.isScroll
    }

    override fun onCancelSelect() {
        // Undoes a selection in three places: it hides the action menu, clears the page's
        // selection and clears the view's selected flag.
        textActionMenu.dismiss()
        binding.readView.curPage.cancelSelect()
        binding.readView.isTextSelected = false
    }

    private fun showInterAd() {
        interAd?.show()
    }

    private fun showNativeAd() {
        // The container is made visible and emptied before drawing, so a stale ad never stays.
        // With no loaded ad it is left visible and empty.
        binding.bannerContainer.visible()
        binding.bannerContainer.removeAllViews()
        nativeAd?.let {
            NativeExpressAdHelper.show(it, binding.bannerContainer, NativeRenderOptions())
        }
    }

    private fun showRewardAd() {
        rewardAd?.show()
    }

    override fun selectedText(): String {
        return binding.readView.curPage.selectedText
    }

    /**
     * Each handler below reacts to one named bus event. super.observeLiveBus runs first so the
     * base class's handlers are registered as well.
     */
    override fun observeLiveBus() {
        super.observeLiveBus()
        observeEvent<String>("sourceChanged") {
            // The success event and the failure event both end the source-swap loading state.
            searchingBook = false
            binding.readMenu.hideLoading()
        }
        observeEvent<String>("SOURCE_CHANGED_FAIL") {
            searchingBook = false
            binding.readMenu.hideLoading()
        }
        observeEvent<String>("timeChanged") {
            binding.readView.upTime()
        }
        observeEvent<Int>("batteryChanged") {
            binding.readView.upBattery(it)
        }
        observeEvent<BookChapter>("openChapter") {
            // Opening a chapter from the bus keeps the current in-chapter position,
            // ReadBook.durChapterPos, and then redraws.
            viewModel.openChapter(it.index, ReadBook.durChapterPos)
            binding.readView.upContent()
        }
        observeEvent<Boolean>("AUTO_CHANGE_SOURCE") {
            // Each event appends the current source URL, even when no attempt starts. A new
            // attempt needs no change already running and fewer than 3 attempts so far. After the
            // third attempt the user is told to switch by hand. With a null book no attempt is
            // made and the count stays the same.
            ReadBook.bookSource?.bookSourceUrl?.let { bookSourceUrl ->
                sourceUrls.add(bookSourceUrl)
                // 自动换源最多尝试 3 次
                if (!autoChangingSource && autoChangeSourceCount < 3) {
                    if (viewModel.bookData.value != null) {
                        viewModel.autoChangeSource(
                            viewModel.bookData.value!!.name,
                            viewModel.bookData.value!!.author,
                            sourceUrls
                        )
                        autoChangingSource = true
                        autoChangeSourceCount += 1
                    }
                } else if (autoChangeSourceCount >= 3) {
                    toastOnUi("切换书源失败，请尝试手动切换")
                }
            }
        }
        observeEvent<Boolean>("mediaButton") {
            // A payload of true toggles read-aloud through onClickReadAloud. A payload of false
            // calls ReadBook.readAloud with the inverse of the service's current pause flag.
            if (it) {
                onClickReadAloud()
            } else {
                ReadBook.readAloud(!BaseReadAloudService.pause)
            }
        }
        observeEvent<Boolean>("upConfig") {
            // Background, style and alpha are refreshed every time. The payload then chooses
            // between a full content reload (true) and a redraw that keeps the page offset
            // (false).
            upSystemUiVisibility()
            binding.readView.upBg()
            binding.readView.upStyle()
            binding.readView.upBgAlpha()
            if (it) {
                ReadBook.loadContent(false)
            } else {
                binding.readView.upContent(resetPageOffset = false)
            }
        }
        observeEvent<Int>("aloud_state") {
            binding.readMenu.upReadAloudState(it)
        }
        observeEventSticky<Int>("ttsStart") { chapterStart ->
            launch(Dispatchers.IO) {
                if (BaseReadAloudService.isPlay()) {
                    ReadBook.curTextChapter?.getPage(ReadBook.durPageIndex())?.upPageAloudSpan(chapterStart)
                    upContent()
                }
            }
        }
        observeEvent<Boolean>("keep_light") {
            upScreenTimeOut()
        }
        observeEvent<Boolean>("selectText") {
            binding.readView.isTextSelected = it
        }
        observeEvent<String>("showBrightnessView") {
        }
        observeEvent<PageHeightEvent>("PAGE_HEIGHT") {
        }
        observeEvent<Int>("LOAD_PAGE_AD") {
            // Both the global ad switch and the page-ad switch must be on. A native ad is fetched
            // only when the next page has fewer than 10 lines, and the reward-or-interstitial
            // check runs on every such event.
            if (isAdOpen(this) && isPageAdOpen(this)) {
                if (pageFactory.nextPage.lines.size < 10) {
                    loadNativeExpressAd()
                }
                checkInterOrRewardAd()
            }
        }
        observeEvent<Int>("SHOW_PAGE_AD") {
            // Shows the loaded native ad only when the current page has fewer than 10 lines, the
            // same limit LOAD_PAGE_AD applied to the next page.
            if (pageFactory.curPage.lines.size < 10) {
                showNativeAd()
            }
        }
        observeEvent<Int>("CLOSE_PAGE_AD") {
            // Each step is guarded, so repeated close events leave the container unchanged.
            if (binding.bannerContainer.childCount > 0) {
                binding.bannerContainer.removeAllViews()
            }
            if (binding.bannerContainer.visibility == View.VISIBLE) {
                binding.bannerContainer.visibility = View.GONE
            }
        }
        observeEvent<Int>("SHOW_PAGE") {
            // A pending reward ad takes precedence over an interstitial. With neither pending, the
            // page ad is reported closed at once so reading can continue.
            if (rewardAd != null) {
                showRewardAd()
            } else if (interAd != null) {
                showInterAd()
            } else {
                ReadBook.pageAdClosed(true)
            }
        }
    }

    fun showReadAloudDialog() {
        // Each dialog in this class is created by reflection with an empty argument bundle and
        // shown with its class's simple name as the fragment tag.
        val dialog = ReadAloudDialog::class.java.newInstance()
        dialog.arguments = Bundle()
        dialog.show(supportFragmentManager, ReadAloudDialog::class.simpleName)
    }

    override fun upBookshelfState() {
        if (ReadBook.book != null) {
            binding.readMenu.setShelf(ReadBook.inBookshelf)
        }
    }

    override fun isInitFinish(): Boolean {
        // Init counts as finished only for a local book.
        return viewModel.isLocalBook()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both cursors take the accent color and send their touches to onTouch, which moves the
        // ends of the selection.
        binding.cursorLeft.setColorFilter(accentColor)
        binding.cursorRight.setColorFilter(accentColor)
        binding.cursorLeft.setOnTouchListener(this)
        binding.cursorRight.setOnTouchListener(this)
        upScreenTimeOut()
        // From here on, ReadBook calls back into this activity until onDestroy clears the
        // reference. The automatic source-change state starts fresh for each creation.
        ReadBook.callBack = this
        autoChangeSourceCount = 0
        autoChangingSource = false
    }

    fun skipToSearch(searchResult: SearchResult) {
        val previousResult = binding.searchMenu.previousSearchResult
        // The chapter is opened first only for the first hit, or when the hit lies in a different
        // chapter from the previous one. In that case jumpToPosition runs as the open call's
        // completion callback.
        if (previousResult == null || searchResult.chapterIndex != previousResult.chapterIndex) {
            viewModel.openChapter(searchResult.chapterIndex) {
                jumpToPosition(searchResult)
            }
        } else {
            jumpToPosition(searchResult)
        }
    }

    override fun contentLoadFinish() {
        // The readAloud extra is removed after use, so read-aloud starts only on the first content
        // load.
        if (intent.getBooleanExtra("readAloud", false)) {
            intent.removeExtra("readAloud")
            ReadBook.readAloud()
        }
        contentLoaded = true
    }

    /**
     * 颜色选择: 121 文字颜色, 122 背景颜色, 7897 提示颜色
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        val durConfig = ReadBookConfig.durConfig
        when (dialogId) {
            121 -> {
                // Dialog ids 121 and 122 post upConfig false, which redraws without a reload. 122
                // also stores the color as a "#"-prefixed hex string for background slot 0 and
                // rebuilds the background. 7897 posts upConfig true, which reloads content after
                // the tip color changes.
                durConfig.setCurTextColor(color)
                LiveEventBus.get<Boolean>("upConfig").post(false)
            }
            122 -> {
                durConfig.setCurBg(0, "#" + color.hexString)
                ReadBookConfig.upBg()
                LiveEventBus.get<Boolean>("upConfig").post(false)
            }
            7897 -> {
                ReadTipConfig.tipColor = color
                LiveEventBus.get<String>("tipColor").post("")
                LiveEventBus.get<Boolean>("upConfig").post(true)
            }
        }
    }

    override fun showReadProgress() {
        MobclickAgent.onEvent(App.instance(), "NIGHT_ADVANCE_READ")
        ReadBook.book?.let {
            // The book's chapter index and position are recorded before the progress dialog can
            // move them.
            savedChapterIndex = it.durChapterIndex
            savedChapterPos = it.durChapterPos
            val dialog = ReadProgressDialog::class.java.newInstance()
            dialog.arguments = Bundle()
            dialog.show(supportFragmentManager, ReadProgressDialog::class.simpleName)
        }
    }

    private fun startBackupJob() {
        // Each call cancels the pending job, so the upload and read-time save happen only after
        // the reader has stayed 120000 ms (two minutes) without another page change. onPause also
        // cancels the job.
        backupJob?.cancel()
        backupJob = launch {
            delay(120000L)
            ReadBook.book?.let {
                BookProgressUploader.upload(it)
                ReadTimeRecorder.save(this@ReadBookActivity)
            }
        }
    }

    override fun onClickReadAloud() {
        // Auto paging always stops first. Then a stopped service starts reading with a refreshed
        // read-aloud class, a paused one resumes, and a playing one pauses.
        autoPageStop()
        if (!BaseReadAloudService.isRun) {
            ReadAloud.upReadAloudClass()
            ReadBook.readAloud()
        } else if (BaseReadAloudService.pause) {
            ReadAloud.resume(this)
        } else {
            ReadAloud.pause(this)
        }
    }

    override fun onChangeSourceFinish() {
        // Lets the next AUTO_CHANGE_SOURCE event start another attempt.
        autoChangingSource = false
    }

    private fun upMenu() {
        val menu = this.menu
        val book = ReadBook.book
        if (menu != null && book != null) {
            // Local-only groups show for local books, online groups for online books, and text
            // groups only for local txt books. Items outside those groups take their check state
            // or visibility from the book's flags.
            val onLine = !book.isLocalBook()
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                when (item.groupId) {
                    R.id.menu_group_local -> item.isVisible = !onLine
                    R.id.menu_group_on_line -> item.isVisible = onLine
                    R.id.menu_group_text -> item.isVisible = book.isLocalTxt()
                    else -> when (item.itemId) {
                        R.id.menu_enable_replace -> item.isChecked = book.useReplaceRule
                        R.id.menu_re_segment -> item.isChecked = book.reSegment
                        R.id.menu_reverse_content -> item.isVisible = onLine
                    }
                }
            }
            launch {
            }
        }
    }

    override fun showCacheDialog() {
        binding.readMenu.hideMenu {
            // The menu is hidden first and the dialog opens in its callback. The default start is
            // shown one-based, so a durChapterIndex of 4 gives "5", with the total chapter count
            // as the end.
            ReadBook.book?.let { book ->
                showDownloadDialog(
                    false,
                    "缓存章节",
                    (book.durChapterIndex + 1).toString(),
                    book.totalChapterNum.toString()
                ) { start, end ->
                    viewModel.cacheChapters(book, start, end)
                }
            }
        }
    }

    /**
     * 更新屏幕超时
     */
    private fun upScreenTimeOut() {
        val keepLight = getPrefString("keep_light")
        // The preference is the settings row index: "0".."2" hold the screen 60, 120 or 180 s,
        // "3" keeps it on indefinitely, a missing value gives 0 (the system timeout).
        keepLightMillis = if (keepLight == null) 0L else if (keepLight == "3") -1L else (keepLight.toInt() + 1) * 60000L
        // The recomputed value takes effect through a restarted screen-off job.
        screenOffTimerStart()
    }

    override fun screenOffTimerStart() {
        // A restart cancels the previous job, so only the latest setting controls the screen.
        screenOffJob?.cancel()
        screenOffJob = launch {
            if (keepLightMillis < 0) {
                keepScreenOn(true)
                return@launch
            }
            // If the chosen time does not exceed the system screen-off value, the screen flag is
            // cleared. For example, 60000 against a system value of 120000 clears it, while 180000
            // against 120000 holds the screen for 180000 ms and then releases it. A
            // keepLightMillis of 0 takes the clearing branch whenever the system value is not
            // negative.
            if (keepLightMillis - sysScreenOffTime <= 0) {
                keepScreenOn(false)
            } else {
                keepScreenOn(true)
                delay(keepLightMillis)
                keepScreenOn(false)
            }
        }
    }

    override fun showActionMenu() {
        // Order of precedence: the read-aloud dialog while the service runs, then the auto-read
        // dialog while auto paging, then the search menu, and otherwise the read menu.
        when {
            BaseReadAloudService.isRun -> showReadAloudDialog()
            autoPaging -> {
                val dialog = AutoReadDialog::class.java.newInstance()
                dialog.arguments = Bundle()
                dialog.show(supportFragmentManager, AutoReadDialog::class.simpleName)
            }
            searchMenuShown -> binding.searchMenu.runMenuIn()
            else -> binding.readMenu.showMenu()
        }
    }

    private fun volumeKeyPage(direction: PageDirection): Boolean {
        // Volume keys turn pages only when the read menu is hidden, the volumeKeyPage preference
        // is on, and either the volumeKeyPageOnPlay preference is on or read-aloud is paused.
        // Otherwise the key keeps its normal role.
        if (!binding.readMenu.isVisible && getPrefBoolean("volumeKeyPage", false)
            && (getPrefBoolean("volumeKeyPageOnPlay") || BaseReadAloudService.pause)
        ) {
            binding.readView.pageDelegate?.isCancel = false
            binding.readView.pageDelegate?.keyTurnPage(direction)
            return true
        }
        return false
    }

    override fun upSelectedEnd(x: Float, y: Float) {
        // The end cursor is placed with its top-left corner at the given point.
        binding.cursorRight.x = x
        binding.cursorRight.y = y
        binding.cursorRight.visible(true)
    }

    override fun onBookmarkClick(bookmark: Bookmark) {
        viewModel.openChapter(bookmark.chapterIndex, bookmark.chapterPos)
    }

    override fun onTocRegexDialogResult(tocRegex: String) {
        ReadBook.book?.let {
            it.tocUrl = tocRegex
            loadChapterList(it)
        }
    }

    override fun onMenuHide() {
        hideSystemBar()
    }

    override fun navigateToSearch(searchResult: SearchResult) {
        skipToSearch(searchResult)
    }

    override fun upMenuView() {
        launch {
            upMenu()
            binding.readMenu.upBookView()
        }
    }

    override fun hideSelectCursor() {
        binding.cursorLeft.invisible()
        binding.cursorRight.invisible()
        textActionMenu.dismiss()
    }

    override fun upSelectedStart(x: Float, top: Float, bottom: Float) {
        // The start cursor sits its own width to the left of x, and the action menu anchor is set
        // to x at the bottom of the line.
        binding.cursorLeft.x = x - binding.cursorLeft.width
        binding.cursorLeft.y = top
        binding.cursorLeft.visible(true)
        binding.textMenuPosition.x = x
        binding.textMenuPosition.y = bottom
    }

    override fun upPageAnim() {
        launch {
            binding.readView.upPageAnim()
        }
    }

    override fun showLightDialog() {
        MobclickAgent.onEvent(App.instance(), "MENU_LIGHT")
        val dialog = ReadLightDialog::class.java.newInstance()
        dialog.arguments = Bundle()
        dialog.show(supportFragmentManager, ReadLightDialog::class.simpleName)
    }

    fun autoPageStart() {
        // Read-aloud always stops here. A call made while already auto paging turns auto paging
        // off instead. The always-on screen value (-1) lasts until autoPageStop reads the
        // preference again.
        ReadAloud.stop(this)
        if (autoPaging) {
            autoPageStop()
        } else {
            autoPaging = true
            autoPagePlus()
            binding.readMenu.setAutoPage(true)
            keepLightMillis = -1L
            screenOffTimerStart()
        }
    }

    override fun isLocalBook(): Boolean {
        val book = ReadBook.book
        return book != null && book.isLocalBook()
    }

    private fun autoPagePlus() {
        autoPageJob?.cancel()
        autoPageJob = launch {
            while (isActive) {
                // The page height is crossed in autoReadSpeed seconds: speed 10 with height 2000
                // gives 5 ms per pixel. Below 20 ms, the loop waits 20 ms and moves 20 / 5 = 4
                // pixels, so the speed stays the same. A computed 0 is treated as 1, which gives
                // 20 pixels per tick.
                var delayMillis = ReadBookConfig.autoReadSpeed * 1000L / binding.readView.height
                var scrollOffset = 1
                // 间隔太短时按 20ms 一次并加大每次滚动的距离
                if (delayMillis < 20L) {
                    var delayInt = delayMillis.toInt()
                    if (delayInt == 0) delayInt = 1
                    scrollOffset = 20 / delayInt
                    delayMillis = 20L
                }
                delay(delayMillis)
                // Nothing moves while a dialog or the menu is open, but the loop keeps ticking.
                if (!isMenuShowing()) {
                    if (binding.readView.isScroll) {
                        // Scroll mode moves the page up by the offset. Page mode adds to
                        // pageOffset and, once it reaches the view height, turns to the next page;
                        // auto paging stops when fillPage reports there is none.
                        binding.readView.curPage.scroll(-scrollOffset)
                    } else {
                        pageOffset += scrollOffset
                        if (pageOffset >= binding.readView.height) {
                            pageOffset = 0
                            if (!binding.readView.fillPage(PageDirection.NEXT)) {
                                autoPageStop()
                            }
                        } else {
                            binding.readView.invalidate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Read from the view on each access.
     */
    override val pageFactory: TextPageFactory
        get() = binding.readView.pageFactory

    override fun saveContent(content: String) {
        ReadBook.book?.let {
            viewModel.saveContent(it, content)
        }
    }

    override fun onMenuItemSelected(itemId: Int): Boolean {
        // Only the purify and replace items are handled; any other item returns false and gets
        // default handling. Replace opens the rule editor with a regex pattern and purify with a
        // plain one. Both are scoped to the book name and source URL that are present, joined by
        // ";", such as "name;sourceUrl".
        if (itemId != R.id.menu_purify && itemId != R.id.menu_replace) return false
        val isReplace = itemId == R.id.menu_replace
        val list = arrayListOf<String>()
        ReadBook.book?.name?.let { list.add(it) }
        ReadBook.bookSource?.bookSourceUrl?.let { list.add(it) }
        replaceLauncher.launch(
            ReplaceEditActivity.createIntent(
                this,
                pattern = selectedText(),
                isRegex = isReplace,
                scope = list.joinToString(";")
            )
        )
        return true
    }

    fun replaceBook(searchBook: SearchBook) {
        try {
            // oldBook reads ReadBook.book at this moment, so the old book's info and URL are taken
            // before changeTo runs. The source lookup throws when no source matches book.origin.
            // Any exception is reported to the user, ends the loading state and clears
            // searchingBook.
            val book = searchBook.toBook()
            book.upInfoFromOld(oldBook)
            val bookUrl = oldBook!!.bookUrl
            LiveEventBus.get<String>("CHANGE_DOWNLOAD").post(bookUrl)
            val bookSource = appDb.bookSourceDao.getBookSource(book.origin)!!
            changeTo(bookSource, book)
            // The search result is stamped with the current time before it is saved.
            searchBook.time = System.currentTimeMillis()
            viewModel.saveSearchBook(searchBook)
        } catch (e: Exception) {
            longToastOnUi("换源失败\n" + e.localizedMessage)
            searchingBook = false
            binding.readMenu.hideLoading()
        }
    }

    override fun onSourceSelected(searchBook: SearchBook) {
        replaceBook(searchBook)
    }

    private fun checkSmsVerify() {
        // Opens the SMS screen only when verification is enabled and the stored token does not
        // verify.
        if (isSmsVerifyOpen(this) && !SmsVerifier(this, getSmsToken(this)).isVerified()) {
            startActivity(Intent(this, SmsActivity::class.java))
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        val action = event?.action
        val isDown = action == KeyEvent.ACTION_DOWN
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the menu on key-down. The matching key-up sets canShowMenu so the
            // next press is handled by the default path.
            if (isDown && !binding.readMenu.canShowMenu) {
                binding.readMenu.showMenu()
                return true
            }
            if (!isDown && !binding.readMenu.canShowMenu) {
                binding.readMenu.canShowMenu = true
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun openChapter(bookChapter: BookChapter) {
        viewModel.openChapter(bookChapter.index)
    }

    override fun showChangeSource() {
        ReadBook.book?.let {
            changeSourceLauncher.launch(Pair(it.name, it.author))
        }
    }

    override fun finish() {
        // Without a book, the screen closes at once. A book that is off the shelf triggers a
        // prompt. The left button puts it on the shelf and sets RESULT_OK but keeps the screen
        // open. The right button removes it and closes through superFinish, which skips this
        // override so the prompt does not appear again.
        val book = ReadBook.book
        if (book == null) {
            super.finish()
            return
        }
        if (!ReadBook.inBookshelf) {
            showAlertDialog(
                getString(R.string.check_add_bookshelf, book.name),
                "放入",
                "退出",
                false,
                object : TipDialog.OnClickListener {
                    override fun onRightClick(dialog: Dialog) {
                        dialog.dismiss()
                        viewModel.removeFromBookshelf { superFinish() }
                    }

                    override fun onLeftClick(dialog: Dialog) {
                        dialog.dismiss()
                        ReadBook.inBookshelf = true
                        setResult(RESULT_OK)
                        Toast.makeText(this@ReadBookActivity, "已放入书架", Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            setResult(RESULT_OK)
            super.finish()
        }
    }

    override fun pageChanged() {
        launch {
            // Each page change resets auto-paging progress, moves the seek bar and restarts the
            // two-minute upload countdown.
            pageOffset = 0
            binding.readMenu.setSeekPage(ReadBook.durPageIndex())
            startBackupJob()
        }
    }

    override fun getBookUrl(): String {
        return oldBook!!.bookUrl
    }

    override fun changeTo(source: BookSource, book: Book) {
        viewModel.changeTo(source, book)
    }

    override fun showMenuBar() {
        binding.readMenu.showMenu()
    }

    private fun superFinish() {
        // Calls the base finish directly, bypassing the shelf prompt in this class's finish.
        super.finish()
    }

    /**
     * 停止自动翻页
     */
    override fun autoPageStop() {
        // Has no effect unless auto paging is on, so it can be called before other actions without
        // checking. Restoring the screen timeout from preferences undoes the -1 set by
        // autoPageStart.
        if (autoPaging) {
            autoPaging = false
            autoPageJob?.cancel()
            binding.readView.invalidate()
            binding.readMenu.setAutoPage(false)
            upScreenTimeOut()
        }
    }

    /**
     * 有对话框或菜单显示时不自动翻页
     */
    private fun isMenuShowing(): Boolean {
        return openDialogCount > 0 || binding.readMenu.isVisible
    }

    override fun reloadContent() {
        // Without a book source, only the layout is rebuilt. Otherwise the current chapter text is
        // cleared and the view updated before the view model fetches the content again.
        if (ReadBook.bookSource == null) {
            upContent()
        } else {
            ReadBook.book?.let {
                ReadBook.curTextChapter = null
                binding.readView.upContent()
                viewModel.refreshContent(it)
            }
        }
    }

    override fun openChapterList() {
        ReadBook.book?.let {
            tocLauncher.launch(it.bookUrl)
        }
    }

    /**
     * 更新状态栏
     */
    override fun upSystemUiVisibility() {
        // The second argument is whether the read menu is hidden.
        upSystemUiVisibility(isInMultiWindow(), !binding.readMenu.isVisible)
        upNavigationBarColor()
    }

    override fun openBookInfo(book: Book) {
        // Any open book info screen is closed first, so only the newly launched one remains.
        if (ActivityHelp.isExist(BookInfoActivity::class.java)) {
            ActivityHelp.finishActivity(BookInfoActivity::class.java)
        }
        bookInfoLauncher.launch(book)
    }

    fun loadChapterList(book: Book) {
        // Shows the updating message before the view model reloads the list.
        ReadBook.upMsg(getString(R.string.toc_updateing))
        viewModel.loadChapterList(book)
    }

    override fun openAllBookmark() {
        ReadBook.book?.let {
            MobclickAgent.onEvent(App.instance(), "ALL_BOOKMARK_READ")
            val intent = Intent(this, AllBookmarkActivity::class.java)
            // Opens in a new task, with the book's name and author passed as extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("bookName", it.name)
            intent.putExtra("bookAuthor", it.author)
            startActivity(intent)
        }
    }

    override fun curBook(): Book? {
        return ReadBook.book
    }

    fun skipToChapter(index: Int, chapterPos: Int) {
        viewModel.openChapter(index, chapterPos)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.readView.upStatusBar()
    }

    override fun onDestroy() {
        // RxJava subscriptions are disposed first. Clearing ReadBook.callBack and msg stops the
        // shared reader state from referring to this destroyed screen, and the read time is saved
        // one last time.
        disposables.dispose()
        super.onDestroy()
        textActionMenu.dismiss()
        binding.readView.onDestroy()
        ReadBook.msg = null
        ReadBook.callBack = null
        ReadTimeRecorder.save(this)
        interstitialAd?.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With a dialog or the menu open, every key gets default handling.
        if (isMenuShowing()) {
            return super.onKeyDown(keyCode, event)
        }
        when {
            isPrevKey(keyCode) -> {
                // KEYCODE_UNKNOWN is excluded so it never turns a page, even if isPrevKey or
                // isNextKey accepts it.
                if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                    binding.readView.pageDelegate?.keyTurnPage(PageDirection.PREV)
                    return true
                }
            }
            isNextKey(keyCode) -> {
                if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                    binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_VOLUME_UP -> {
                // A volume key falls through to default handling when volumeKeyPage declines it.
                if (volumeKeyPage(PageDirection.PREV)) {
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (volumeKeyPage(PageDirection.NEXT)) {
                    return true
                }
            }
            keyCode == KeyEvent.KEYCODE_PAGE_UP -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.PREV)
                return true
            }
            keyCode == KeyEvent.KEYCODE_PAGE_DOWN -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                return true
            }
            keyCode == KeyEvent.KEYCODE_SPACE -> {
                binding.readView.pageDelegate?.keyTurnPage(PageDirection.NEXT)
                return true
            }
            // Back closes only the search menu here; every other back press is handled on key up.
            keyCode == KeyEvent.KEYCODE_BACK && searchMenuShown -> {
                exitSearchMenu()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        // A long back press closes the reader through finish, which shows the shelf prompt when
        // needed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Only a tracked, uncanceled back press that did not end as a long press counts. It
            // pauses read-aloud if playing, otherwise stops auto paging. With disableReturnKey on,
            // the key is consumed and closes the screen only while a menu or dialog is open. In
            // all other cases default handling runs.
            KeyEvent.KEYCODE_BACK -> if (event != null
                && (event.flags and KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0
                && event.isTracking && !event.isCanceled
            ) {
                if (BaseReadAloudService.isPlay()) {
                    ReadAloud.pause(this)
                    toastOnUi(R.string.read_aloud_pause)
                    return true
                }
                if (autoPaging) {
                    autoPageStop()
                    return true
                }
                if (getPrefBoolean("disableReturnKey")) {
                    if (isMenuShowing()) {
                        finish()
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_VOLUME_UP,
            KeyEvent.KEYCODE_VOLUME_DOWN -> if (volumeKeyPage(PageDirection.NONE)) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        // Stops timers and jobs, saves reading state and unregisters the receiver registered in
        // onResume.
        super.onPause()
        autoPageStop()
        readTimer?.cancel()
        backupJob?.cancel()
        ReadBook.saveRead()
        timeBatteryReceiver?.let {
            unregisterReceiver(it)
            timeBatteryReceiver = null
        }
        upSystemUiVisibility()
        ReadBook.uploadProgress()
        ReadTimeRecorder.save(this)
        // Turns startTimeMillis from a timestamp into the session length and adds it to the stored
        // total. For example, resuming at 1000000 and pausing at 1600000 adds 600000 ms.
        startTimeMillis = System.currentTimeMillis() - startTimeMillis
        setTotalReadTime(this, getTotalReadTime(this) + startTimeMillis)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Data is initialized from the intent before the observer is attached. The isAudio extra
        // is removed after use, so read-aloud starts only on the first book emission.
        viewModel.initData(intent)
        viewModel.bookData.observe(this) {
            if (intent.getBooleanExtra("isAudio", false)) {
                onClickReadAloud()
                intent.removeExtra("isAudio")
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Keeps the menu so later upMenu calls from upMenuView can update it.
        this.menu = menu
        upMenu()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // 新的一天重置阅读时长和广告展示记录
        if (isNewDay(this)) {
            setTodayReadTime(this, 0L)
            resetInterShowCount(this)
            resetRewardShowCount(this)
            saveInterShowTime(this)
            saveRewardShowTime(this)
        }
        // The first tick comes after 1000 ms and then every 1000 ms after that. Each tick adds one
        // second to both the timer read time and today's read time while the screen is resumed,
        // and it runs on the Timer's own thread.
        readTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    setTimerReadTime(this@ReadBookActivity, getTimerReadTime(this@ReadBookActivity) + 1000)
                    setTodayReadTime(this@ReadBookActivity, getTodayReadTime(this@ReadBookActivity) + 1000)
                }
            }, 1000L, 1000L)
        }
        ReadBook.readStartTime = System.currentTimeMillis()
        upSystemUiVisibility()
        // Paired with the unregister call in onPause.
        timeBatteryReceiver = TimeBatteryReceiver.register(this)
        binding.readView.upTime()
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a book is loaded.
        ReadBook.book?.let {
            outState.putString("bookUrl", it.bookUrl)
            outState.putBoolean("inBookshelf", ReadBook.inBookshelf)
            outState.putBoolean("tocChanged", ReadBook.tocChanged)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // The method returns true for every event, so the cursor views keep receiving the
            // gesture. The left cursor moves the selection start and the right cursor moves the
            // end. Each is offset by the cursor's size to reach the text under it, and lifting the
            // finger shows the action menu.
            MotionEvent.ACTION_DOWN -> textActionMenu.dismiss()
            MotionEvent.ACTION_MOVE -> {
                when (v.id) {
                    R.id.cursor_left -> binding.readView.curPage.selectStartMove(
                        event.rawX + binding.cursorLeft.width,
                        event.rawY - binding.cursorLeft.height
                    )
                    R.id.cursor_right -> binding.readView.curPage.selectEndMove(
                        event.rawX - binding.cursorRight.width,
                        event.rawY - binding.cursorRight.height
                    )
                }
            }
            MotionEvent.ACTION_UP -> showTextActionMenu()
        }
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        upSystemUiVisibility()
    }

    override fun durChapterIndex(): Int {
        return ReadBook.durChapterIndex
    }

    private fun loadInterAd() {
        // The helper is stored before load so SHOW_PAGE can show it. On close it counts one show,
        // stamps the time, clears the reference and reports the page ad closed so reading
        // continues. A total failure only clears the reference.
        InterAdHelper(this, "ad_inter", object : InterAdListener {
            override fun onAdClicked(providerType: String) {
                appendDebugLog("点击了，$providerType")
            }

            override fun onAdLoaded(providerType: String) {
                appendDebugLog("请求到了，$providerType")
            }

            override fun onAdExpose(providerType: String) {
                appendDebugLog("曝光了，$providerType")
            }

            override fun onAdClose(providerType: String) {
                appendDebugLog("关闭了，$providerType")
                ReadBook.pageAdClosed(true)
                addInterShowCount(this@ReadBookActivity)
                saveInterShowTime(this@ReadBookActivity)
                interAd = null
            }

            override fun onAdStartRequest(providerType: String) {
                appendDebugLog("\n开始请求了，$providerType")
            }

            override fun onAdFailedAll(failedMsg: String?) {
                appendDebugLog("全部请求失败了")
                interAd = null
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                appendDebugLog("单个广告请求失败, $providerType, $failedMsg")
            }
        }).also { interAd = it }.load()
    }

    override fun exitSearchMenu() {
        // Acts only when the search menu is shown; the menu is then invalidated and hidden.
        if (searchMenuShown) {
            searchMenuShown = false
            onCancelSelect() // the hit's selection ends with the search
            binding.searchMenu.invalidate()
            binding.searchMenu.invisible()
        }
    }

    override fun initBookData() {
        // Each book emission re-inits ReadBook. When the openChapter extra is set, the given index
        // and position (both default 0) are opened. SMS verification is checked once during setup.
        viewModel.bookData.observe(this) {
            viewModel.initReadBook(ReadBook.book)
            val openChapter = intent.getBooleanExtra("openChapter", false)
            val index = intent.getIntExtra("index", 0)
            val chapterPos = intent.getIntExtra("chapterPos", 0)
            if (openChapter) {
                viewModel.openChapter(index, chapterPos)
            }
        }
        checkSmsVerify()
    }

    /**
     * 按今日阅读时长、展示次数和间隔决定加载激励广告还是插屏广告
     */
    private fun checkInterOrRewardAd() {
        val interReadMinutes = getInterReadMinutes(this)
        val interMaxCount = getInterMaxCount(this)
        // Interval settings are minutes converted to milliseconds, so 5 gives 300000.
        val interInterval = getInterIntervalMinutes(this) * 1000 * 60
        AdLog.d(
            "远程inter今日时长: $interReadMinutes, 展示次数: $interMaxCount, 展示间隔: $interInterval ",
            "TogetherAdTag"
        )
        // Read time is turned into whole minutes by integer division, so 179999 ms counts as 2.
        val todayReadMinutes = getTodayReadTime(this) / 1000 / 60
        val interShowCount = getInterShowCount(this)
        val interLastInterval = getInterLastInterval(this)
        AdLog.d(
            "本地inter今日阅读时长: $todayReadMinutes, 已展示次数: $interShowCount, 上次展示间隔: $interLastInterval",
            "TogetherAdTag"
        )
        // A last interval of 0 counts as passed.
        val interIntervalPassed = interLastInterval == 0L || interLastInterval >= interInterval
        // Nothing loads until today's read minutes reach the interstitial threshold. Only then are
        // the reward conditions checked, so the reward threshold alone never triggers a load.
        if (todayReadMinutes >= interReadMinutes) {
            val rewardReadMinutes = getRewardReadMinutes(this)
            val rewardMaxCount = getRewardMaxCount(this)
            val rewardInterval = getRewardIntervalMinutes(this) * 1000 * 60
            AdLog.d(
                "远程reward今日时长: $rewardReadMinutes, 展示次数: $rewardMaxCount, 展示间隔: $rewardInterval",
                "TogetherAdTag"
            )
            val rewardTodayMinutes = getTodayReadTime(this) / 1000 / 60
            val rewardShowCount = getRewardShowCount(this)
            val rewardLastInterval = getRewardLastInterval(this)
            AdLog.d(
                "本地reward今日阅读时长: $rewardTodayMinutes, 已展示次数: $rewardShowCount, 上次展示间隔: $rewardLastInterval",
                "TogetherAdTag"
            )
            // Reward takes priority when all three of its conditions hold. A count equal to the
            // max stops it, e.g. a max of 3 allows loading at counts 0 through 2.
            if (rewardTodayMinutes >= rewardReadMinutes && rewardShowCount < rewardMaxCount
                && (rewardLastInterval == 0L || rewardLastInterval >= rewardInterval)
            ) {
                loadRewardAd()
            } else if (interShowCount < interMaxCount && interIntervalPassed) {
                loadInterAd()
            }
        }
    }

    override val oldBook: Book?
        get() = ReadBook.book

    override fun showTextActionMenu() {
        // The navigation bar height is added only when the bar is shown at the bottom, which
        // extends the height the menu may use.
        val navigationBarHeight =
            if (!ReadBookConfig.hideNavigationBar &&
                navigationBarGravity == Gravity.BOTTOM
            )
                navigationBarHeight else 0
        textActionMenu.show(
            binding.textMenuPosition,
            binding.root.height + navigationBarHeight,
            binding.textMenuPosition.x.toInt(),
            binding.textMenuPosition.y.toInt(),
            binding.cursorLeft.y.toInt() + binding.cursorLeft.height,
            binding.cursorRight.x.toInt(),
            binding.cursorRight.y.toInt() + binding.cursorRight.height
        )
    }

    private fun loadNativeExpressAd() {
        // Keeps only the first ad of the loaded list, and closing the ad empties the banner
        // container.
        nativeExpressHelper.load(object : NativeExpressAdListener {
            override fun onAdLoaded(providerType: String, adList: List<Any>) {
                nativeAd = adList[0]
                AdLog.d("onAdLoaded: $providerType, adList: ${adList.size}", logTag)
                appendDebugLog("原生模板广告请求成功，$providerType")
            }

            override fun onAdClosed(providerType: String, adObject: Any?) {
                binding.bannerContainer.removeAllViews()
                appendDebugLog("模板广告关闭了")
                AdLog.d("onAdClosed", logTag)
            }

            override fun onAdStartRequest(providerType: String) {
                AdLog.d("onAdStartRequest: $providerType", logTag)
                appendDebugLog("\n原生模板广告开始请求，$providerType")
            }

            override fun onAdFailedAll(failedMsg: String?) {
                appendDebugLog("原生模板广告全部请求失败了")
                AdLog.e("onAdFailedAll", logTag)
            }

            override fun onAdRenderFail(providerType: String, adObject: Any?) {
                appendDebugLog("模板渲染失败了")
                AdLog.d("onAdRenderFail", logTag)
            }

            override fun onAdClicked(providerType: String, adObject: Any?) {
                appendDebugLog("原生模板广告点击了")
                AdLog.d("onAdClicked", logTag)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                appendDebugLog("原生模板广告单个提供商请求失败了，$providerType, $failedMsg")
                AdLog.e("onAdFailed: $providerType: $failedMsg", logTag)
            }

            override fun onAdShow(providerType: String, adObject: Any?) {
                appendDebugLog("原生模板广告展示了")
                AdLog.d("onAdShow", logTag)
            }

            override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
                appendDebugLog("模板渲染成功了")
                AdLog.d("onAdRenderSuccess", logTag)
            }
        })
    }

    private fun loadRewardAd() {
        // Follows the same cycle as loadInterAd but updates the reward counters. On close it
        // counts one show, stamps the time, clears rewardAd and reports the page ad closed; a
        // total failure only clears rewardAd.
        RewardAdHelper(this, "ad_reward", object : RewardAdListener {
            override fun onAdClicked(providerType: String) {
                appendDebugLog("点击了: $providerType")
                AdLog.d("onAdClicked: $providerType", logTag)
            }

            override fun onAdLoaded(providerType: String) {
                appendDebugLog("请求到了: $providerType")
                AdLog.d("onAdLoaded: $providerType", logTag)
            }

            override fun onAdExpose(providerType: String) {
                appendDebugLog("曝光了: $providerType")
                AdLog.d("onAdExpose: $providerType", logTag)
            }

            override fun onAdClose(providerType: String) {
                appendDebugLog("关闭了: $providerType")
                AdLog.d("onAdClose: $providerType", logTag)
                ReadBook.pageAdClosed(true)
                addRewardShowCount(this@ReadBookActivity)
                saveRewardShowTime(this@ReadBookActivity)
                rewardAd = null
            }

            override fun onAdVideoCached(providerType: String) {
                appendDebugLog("视频已缓存: $providerType")
                AdLog.d("onAdVideoCached: $providerType", logTag)
            }

            override fun onAdRewardVerify(providerType: String) {
                appendDebugLog("激励验证，$providerType")
                AdLog.d("onAdRewardVerify，$providerType", logTag)
            }

            override fun onAdStartRequest(providerType: String) {
                appendDebugLog("\n开始请求: $providerType")
                AdLog.d("onAdStartRequest: $providerType", logTag)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                appendDebugLog("全部失败")
                AdLog.e("onAdFailedAll", logTag)
                rewardAd = null
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                appendDebugLog("请求失败: $providerType")
                AdLog.e("onAdFailed: $providerType: $failedMsg", logTag)
            }

            override fun onAdVideoComplete(providerType: String) {
                appendDebugLog("视频播放完成: $providerType")
                AdLog.d("onAdVideoComplete: $providerType", logTag)
            }

            override fun onAdShow(providerType: String) {
                appendDebugLog("展示了: $providerType")
                AdLog.d("onAdShow: $providerType", logTag)
            }
        }).also { rewardAd = it }.load()
    }

    override fun openSearchActivity(searchWord: String?) {
        ReadBook.book?.let {
            // The search screen receives the book URL and the given word, or the last query when
            // no word is given.
            searchContentLauncher.launch(Intent(this, SearchContentActivity::class.java).apply {
                putExtra("bookUrl", it.bookUrl)
                putExtra("searchWord", searchWord ?: viewModel.searchContentQuery)
            })
        }
    }

    override fun addBookmark() {
        MobclickAgent.onEvent(App.instance(), "ADD_BOOKMARK_READ")
        val book = ReadBook.book
        // Needs both a book and a laid-out current page. The bookmark records the current chapter
        // index, position, page title and trimmed page text, and the dialog then lets the user
        // confirm it.
        val page = ReadBook.curTextChapter?.getPage(ReadBook.durPageIndex())
        if (book != null && page != null) {
            val bookmark = book.createBookMark().apply {
                chapterIndex = ReadBook.durChapterIndex
                chapterPos = ReadBook.durChapterPos
                chapterName = page.title
                bookText = page.text.trim()
            }
            showDialogFragment(BookmarkDialog(bookmark))
        }
    }

    override fun onBookmarkAdded(index: Int, bookmark: Bookmark) {
        // Adding a bookmark also puts the book on the shelf and sets RESULT_OK.
        if (ReadBook.book != null) {
            ReadBook.inBookshelf = true
            binding.readMenu.setShelf(ReadBook.inBookshelf)
            setResult(RESULT_OK)
        }
    }

    override fun headerHeight(): Int {
        return binding.readView.curPage.headerHeight
    }

    override fun showReadSetting() {
        MobclickAgent.onEvent(App.instance(), "SETTINGS_READ")
        val dialog = ReadSettingDialog::class.java.newInstance()
        dialog.arguments = Bundle()
        dialog.show(supportFragmentManager, ReadSettingDialog::class.simpleName)
    }

    /**
     * 设置当前阅读位置
     */
    override fun upContent(
        relativePosition: Int,
        resetPageOffset: Boolean,
        success: (() -> Unit)?
    ) {
        // Runs in the activity scope. It resets auto-paging progress, redraws, syncs the seek bar,
        // marks content as not yet loaded and then calls success.
        launch {
            pageOffset = 0
            binding.readView.upContent(relativePosition, resetPageOffset)
            binding.readMenu.setSeekPage(ReadBook.durPageIndex())
            contentLoaded = false
            success?.invoke()
        }
    }

    override fun onBookmarkDelete(bookmark: Bookmark) {
        showAlertDialog("确认删除该书签吗？", "取消", "确定", false, object : TipDialog.OnClickListener {
            // The right button deletes the bookmark on the IO dispatcher; the left button only
            // dismisses the dialog.
            override fun onRightClick(dialog: Dialog) {
                dialog.dismiss()
                launch {
                    withContext(Dispatchers.IO) {
                        appDb.bookmarkDao.delete(bookmark)
                    }
                }
            }

            override fun onLeftClick(dialog: Dialog) {
                dialog.dismiss()
            }
        })
    }

    override fun onDialogDismissed(dialogId: Int) {
    }

    override fun onPageIndexChanged(index: Int) {
    }

    override fun getScope(): CoroutineScope {
        // The activity is its own coroutine scope, so launches made by callers run in it.
        return this
    }

    override fun setupSystemBar() {
    }
}

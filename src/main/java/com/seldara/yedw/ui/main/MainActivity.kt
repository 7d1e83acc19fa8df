/*
 * Hosts a three-page ViewPager of JingXuanFragment, BooksFragment and MyFragment, driven by a
 * bottom tab bar. It coordinates the shelf's batch-management bar through LiveEventBus events that
 * it posts and receives. onCreate counts launches and may open the drainage or SMS screens.
 * bindData watches the book-source table to import the bundled sources or delete grouped ones.
 * restartRefreshJob watches the book table and, on its first list only, picks the starting tab.
 * selectTabPage only restyles the bar, so callers pair it with setCurrentItem.
 */
package com.seldara.yedw.ui.main

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ActivityMainBinding
import com.seldara.yedw.service.BaseReadAloudService
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.config.DrainageActivity
import com.seldara.yedw.ui.config.SmsActivity
import com.seldara.yedw.ui.main.bookshelf.style1.books.BooksFragment
import com.seldara.yedw.ui.main.jingxuan.JingXuanFragment
import com.seldara.yedw.ui.main.my.MyFragment
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.setEdgeEffectColor
import com.seldara.yedw.utils.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import util.AppLogger
import constant.AppVersionStore
import config.AppConfig
import cache.CacheManager
import config.UpdateTimeStore
import dialog.ConfirmDialog
import theme.ScreenInfo
import sync.ReadTimeRecorder
import utils.ActivityUtils
import utils.BookNameCollator
import util.ReaderPrefs
import ext.SmsVerifier
import util.ToastUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MainActivity : VMFullBaseActivity<ActivityMainBinding, MainViewModel>(true) {

    /**
     * Inflated once on first access; every binding reference below uses this same instance.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityMainBinding.inflate(layoutInflater)
    }
    override val viewModel by viewModels<MainViewModel>()

    /**
     * Page count reported by the adapter and used by "notifyMain" to reach the last page. It must
     * not exceed tabTypes.size, because resolveTabType indexes tabTypes by pager position.
     */
    private var tabCount = 3
    /**
     * Maps pager position to page type. Type 0 builds JingXuanFragment, 1 builds BooksFragment,
     * and 2 falls through to MyFragment in getItem.
     */
    private val tabTypes = arrayOf(0, 1, 2)
    /**
     * Filled in instantiateItem and keyed by resolved type. With channel mode 1, the page at
     * position 0 is stored under key 11.
     */
    private val fragmentMap = hashMapOf<Int, Fragment>()
    private var pendingTab = -1

    /**
     * Starts at 0, so the first back press always shows the exit toast.
     */
    private var lastBackPressTime: Long = 0
    private var currentTab = 0

    /**
     * Taken from the launching intent in bindData and read by restartRefreshJob; while false, no
     * book list is observed.
     */
    private var firstEnter = false

    private var refreshJob: Job? = null
    /**
     * Written to storage through ActivityUtils in onDestroy.
     */
    val downloadingUrls = HashSet<String>()

    private val bookSourcesFileName = "bookSources.json"
    /**
     * The key embeds the version code, so each new version reads a missing key that defaults to
     * true and re-imports the bundled sources once. For example, version 120 uses
     * "reImportBookSource120".
     */
    private val reImportKey = "reImportBookSource" + App.instance().getVersionCode()
    /**
     * Updated by "SELECT_SIZE"; a value of zero blocks the delete, cache and stop-cache buttons.
     */
    private var selectedCount = 0
    private var bindJob: Job? = null
    /**
     * While true, no "SHOW_INSERT" event is posted from tab changes or from the first shelf load.
     */
    private var insertShown: Boolean = false
    /**
     * Flips to true after the first book list, so the automatic tab choice happens once per
     * activity instance.
     */
    private var dataLoaded: Boolean = false

    override fun onCreate(bundle: Bundle?) {
        // Pans the window rather than resizing it when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(bundle)
        // The policy is built before detectFileUriExposure(), so an empty VM policy is installed
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        // Runs on every onCreate, including a recreate() triggered by "RECREATE", so each
        // recreation also counts as a launch.
        ActivityUtils.setLaunchCount(
            this, ActivityUtils.getLaunchCount(this)
                    + 1
        )
        // Uses a modulo check: with an interval of 3, the drainage screen is considered on
        // launches 3, 6, 9 and so on. It opens only when the installed version code is below the
        // configured drainage version.
        if (ActivityUtils.isDrainageOpen(this) && ActivityUtils.getLaunchCount(this) % ActivityUtils.getDrainageInterval(this) == 0L) {
            if (App.instance().getVersionCode() < ActivityUtils.getDrainageVersion(this)) {
                startActivity(Intent(this, DrainageActivity::class.java))
            }
        }
        // Checked on every onCreate, so an unverified user sees the SMS screen again on each
        // creation.
        showSmsIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the cache and persists the current set of downloading URLs when the activity is
        // destroyed.
        CacheManager.release()
        ActivityUtils.saveDownloadUrls(App.instance(), downloadingUrls)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Only a tracked, uncanceled back key-up is handled here; every other key event goes to
        // the default handling.
        if (event == null || keyCode != KeyEvent.KEYCODE_BACK || !event.isTracking || event.isCanceled) {
            return super.onKeyUp(keyCode, event)
        }
        // While the batch-management bar is visible, back asks whether to leave management instead
        // of starting the exit sequence.
        if (binding.mainContentView.llManage.visibility == View.VISIBLE) {
            showConfirmDialogWithKey(
                false, "是否退出批量管理？", "确定", "取消",
                ManageCancelDialogListener()
            )
        } else {
            // Exits on a second press within 2000 ms of the first. For example, a press at 10000
            // ms shows the toast and stores the time, and a press at 11500 ms (1500 ms later)
            // exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, R.string.double_click_exit)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                // If read-aloud is running, the activity finishes; otherwise the task only moves
                // to the background and the activity stays alive.
                if (BaseReadAloudService.isRun) {
                    finish()
                } else {
                    moveTaskToBack(true)
                }
            }
        }
        // The handled back key is consumed on every branch above.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Saves the recorded reading time each time the screen pauses.
        ReadTimeRecorder.save(this)
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // Runs the version-change check before scheduling the delayed shelf work below.
        checkAppUpdate()
        if (AppConfig.isAutoRefresh) {
            // Both delayed tasks are posted to the pager view, so they run on the main thread. The
            // shelf refresh runs after 1000 ms only when auto-refresh is on, while the update
            // check always runs after 3000 ms.
            binding.mainContentView.tabVpMain.postDelayed({
                refreshBookshelf()
            }, 1000)
        }
        binding.mainContentView.tabVpMain.postDelayed({
            checkUpdates()
        }, 3000)
    }

    override fun initData(bundle: Bundle?) {}

    override fun isUpdateEnabled(): Boolean = true

    override fun initView() {
        Beta.checkUpgrade()
        binding.mainContentView.tabVpMain.setScrollable(true)
        binding.mainContentView.tabVpMain.setEdgeEffectColor(ScreenInfo.primaryColor(this))
        // A limit of 4 is above the 3 pages, so every page is kept alive once it has been created.
        binding.mainContentView.tabVpMain.setOffscreenPageLimit(4)
        binding.mainContentView.tabVpMain.adapter = TabPagerAdapter(supportFragmentManager)
        binding.mainContentView.tabVpMain.addOnPageChangeListener(TabPageChangeListener())
        // Each tab button pairs selectTabPage with setCurrentItem, because selectTabPage alone
        // does not move the pager.
        binding.mainContentView.llJingxuan.setOnClickListener {
            selectTabPage(0)
            binding.mainContentView.tabVpMain.setCurrentItem(0)
        }
        binding.mainContentView.llBookshelf.setOnClickListener {
            selectTabPage(1)
            binding.mainContentView.tabVpMain.setCurrentItem(1)
        }
        binding.mainContentView.llMine.setOnClickListener {
            selectTabPage(2)
            binding.mainContentView.tabVpMain.setCurrentItem(2)
        }
        // firstEnter is read when this posted block runs, not when initView runs.
        binding.mainContentView.tabVpMain.post {
            restartRefreshJob()
        }
        binding.mainContentView.tvDelete.setOnClickListener {
            // With nothing selected, the button shows a toast and never opens the confirmation
            // dialog; the cache and stop-cache buttons follow the same rule.
            if (selectedCount == 0) {
                ToastUtils.showToast(this, "请先选择要删除的书籍")
                return@setOnClickListener
            }
            MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_DELETE")
            showConfirmDialogWithKey(
                false,
                "所选书籍将移除书架，\n请问是否继续？",
                "确定",
                "取消",
                object : ConfirmDialog.Listener {
                    override fun onConfirm(dialog: Dialog) {
                        // The activity only posts the removal request; the observer of
                        // "MAIN_REMOVE_ALL" acts on the current selection.
                        LiveEventBus
                            .get<Boolean>("MAIN_REMOVE_ALL")
                            .post(true)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })

        }
        binding.mainContentView.tvCache.setOnClickListener {
            if (selectedCount == 0) {
                ToastUtils.showToast(this, "请先选择要缓存的书籍")
                return@setOnClickListener
            }
            MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_CACHE")
            showConfirmDialogWithKey(
                false,
                "即将开始缓存，请问是否继续？",
                "确定",
                "取消",
                object : ConfirmDialog.Listener {
                    override fun onConfirm(dialog: Dialog) {
                        MobclickAgent.onEvent(App.instance(), "BOOKS_SHUJIA_CACHE_START")
                        // The same "MAIN_DOWNLOAD_ALL" key carries both commands: true starts
                        // caching here, and false stops it in the stop-cache handler.
                        LiveEventBus.get<Boolean>("MAIN_DOWNLOAD_ALL").post(true)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }
        binding.mainContentView.tvStopCache.setOnClickListener {
            if (selectedCount == 0) {
                ToastUtils.showToast(this, "请先选择要取消缓存的书籍")
                return@setOnClickListener
            }
            MobclickAgent.onEvent(App.instance(), "BOOKS_SHUJIA_CACHE_STOP")
            showConfirmDialogWithKey(
                false,
                "即将停止缓存，请问是否继续？",
                "确定",
                "取消",
                object : ConfirmDialog.Listener {
                    override fun onConfirm(dialog: Dialog) {
                        LiveEventBus
                            .get<Boolean>("MAIN_DOWNLOAD_ALL")
                            .post(false)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: Dialog) {
                        dialog.dismiss()
                    }
                })
        }
        binding.mainContentView.tvCancelManage.setOnClickListener {
            // Both cancel buttons post the same "CANCEL_MANAGE" event as the back-key dialog's
            // confirm action.
            LiveEventBus.get<Boolean>("CANCEL_MANAGE").post(true)
        }
        binding.mainContentView.tvCancelManageBottom.setOnClickListener {
            LiveEventBus.get<Boolean>("CANCEL_MANAGE").post(true)
        }
    }

    override fun initListeners() {
        // recreate() reruns onCreate, so the launch count, drainage check and SMS check all run
        // again.
        observeEvent<String>("RECREATE") {
            recreate()
        }
        observeEvent<Boolean>("SET_NIGHT") {}
        observeEvent<Int>("SELECT_SIZE") {
            selectedCount = it
        }

        observeEvent<Boolean>("notifyMain") {
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page. A payload
            // of true also jumps to the last page, index tabCount - 1 = 2.
            binding.mainContentView.tabVpMain.adapter?.notifyDataSetChanged()
            if (it) {
                binding.mainContentView.tabVpMain.setCurrentItem(tabCount - 1, false)
            }
        }
        observeEvent<Int>("SET_MAIN_CUR") {
            // The jump is not animated, but onPageSelected still fires and restyles the tab bar.
            binding.mainContentView.tabVpMain.setCurrentItem(it, false)
        }
        observeEvent<String>("threadCount") {
            viewModel.updateThreadCount()
        }
        // The first flag shows the management bar and hides the tab bar. The second flag chooses
        // the download row (true) or the remove row (false). For example, (false, x) restores the
        // tab bar.
        observeEvent<Pair<Boolean, Boolean>>("main_show") {
            if (it.first) {
                binding.mainContentView.llManage.visibility = View.VISIBLE
                binding.mainContentView.llTabBar.visibility = View.GONE
                if (it.second) {
                    binding.mainContentView.llDownload.visible()
                    binding.mainContentView.llRemove.gone()
                } else {
                    binding.mainContentView.llDownload.gone()
                    binding.mainContentView.llRemove.visible()
                }
            } else {
                binding.mainContentView.llManage.visibility = View.GONE
                binding.mainContentView.llTabBar.visibility = View.VISIBLE
            }
        }
    }

    override fun bindData() {
        firstEnter = intent.getBooleanExtra("first_enter", false)
        // The extra is removed after reading, so a later bindData on the same intent sees false.
        intent.removeExtra("first_enter")
        // Cancels any earlier collector so only one observes the source table.
        bindJob?.cancel()
        bindJob = launch {
            appDb.bookSourceDao.flowAll()
                .catch {
                    // A failing source flow is logged, and the bundled sources are imported as a
                    // fallback.
                    AppLogger.put("暂无书源", it)
                    importDefaultSources()
                }
                .collect { sources ->
                    if (sources.isEmpty()) {
                        importDefaultSources()
                    } else {
                        val reImport = ReaderPrefs.getBoolean(this@MainActivity, reImportKey, true)
                        if (reImport) {
                            importDefaultSources()
                            // The flag is cleared here even if the asset turned out empty, so the
                            // re-import is tried only once per version.
                            ReaderPrefs.putBoolean(this@MainActivity, reImportKey, false)
                        } else {
                            for (source in sources) {
                                val bookSourceGroup = source.bookSourceGroup
                                if (bookSourceGroup != null && (bookSourceGroup.contains("\uD83D\uDD25 耽美") ||
                                            bookSourceGroup.contains("\uD83D\uDD1E"))
                                ) {
                                    appDb.bookSourceDao.delete(source)
                                }
                            }
                        }
                    }
                }
        }
    }

    fun isDataLoaded(): Boolean = dataLoaded

    fun setInsertShown(shown: Boolean) {
        insertShown = shown
    }

    inner class TabPageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Pages 0 and 1 post "SHOW_INSERT" with their position unless insertShown is set; page 2
         * never posts.
         */
        override fun onPageSelected(position: Int) {
            currentTab = position
            selectTabPage(currentTab)
            when (position) {
                0 -> {
                    if (!insertShown) {
                        LiveEventBus.get<Int>("SHOW_INSERT").post(position)
                    }
                }

                1 -> {
                    if (!insertShown) {
                        LiveEventBus.get<Int>("SHOW_INSERT").post(position)
                    }
                }
            }
        }
    }

    inner class TabPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Types 0 and 11 build the same JingXuanFragment(0, -1) and differ only in their
         * fragmentMap key. Any type other than 0, 11 or 1 yields MyFragment.
         */
        override fun getItem(position: Int): Fragment = when (resolveTabType(position)) {
            0 -> JingXuanFragment(0, -1)
            11 -> JingXuanFragment(0, -1)
            1 -> BooksFragment(0, -1)
            else -> MyFragment()
        }

        override fun getCount(): Int = tabCount

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-create all
         * pages.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The state adapter may return a fragment it restored rather than calling getItem, so
            // the map is refreshed on every instantiation.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentMap[resolveTabType(position)] = fragment
            return fragment
        }
    }

    /**
     * Orders books by name through BookNameCollator; the shelf uses it for sort preference 2.
     */
    object BookNameComparator: Comparator<Book> {
        override fun compare(book: Book, other: Book): Int {
            return BookNameCollator.compare(book.name, other.name)
        }
    }

    /**
     * Used by the back-key handler: confirming leaves batch management through the same
     * "CANCEL_MANAGE" event as the cancel buttons.
     */
    class ManageCancelDialogListener : ConfirmDialog.Listener {
        override fun onConfirm(dialog: Dialog) {
            LiveEventBus.get<Boolean>("CANCEL_MANAGE").post(true)
            dialog.dismiss()
        }

        override fun onCancel(dialog: Dialog) {
            dialog.dismiss()
        }
    }

    private fun importDefaultSources() {
        // Reads the whole asset at defaultData/bookSources.json into memory; the path is joined
        // with File.separator.
        val stream = App.instance().assets.open("defaultData${File.separator}${bookSourcesFileName}")
        val sourceStr = String(stream.use { it.readBytes() })
        // An empty asset shows no panel and imports nothing.
        if (sourceStr.isNotEmpty()) {
            // The import panel disappears when the import callback fires or after 5000 ms,
            // whichever comes first.
            binding.llImport.visible()
            binding.root.postDelayed({
                hideImportPanel()
            }, 5000)
            viewModel.importBookSources(sourceStr) {
                binding.llImport.gone()
            }
            ReaderPrefs.putBoolean(this, reImportKey, false)
        }
    }

    private fun hideImportPanel() {
        binding.llImport.gone()
    }

    override fun initObservers() {}

    private fun showSmsIfNeeded() {
        // The SMS screen opens only when the verification switch is on and SmsVerifier reports the
        // user as not verified.
        if (ActivityUtils.isSmsVerifyOpen(this) &&
            !SmsVerifier(
                this,
                ActivityUtils.getSmsConfig(this)
            )
                .isVerified()
        ) {
            startActivity(Intent(this, SmsActivity::class.java))
        }
    }

    // The first tab switches to type 11 when the config asks for the alternative style
    private fun resolveTabType(position: Int): Int {
        // For example, position 0 with channelMode() == 1 gives 11, position 0 in any other mode
        // gives 0, and positions 1 and 2 are returned unchanged.
        val type = tabTypes[position]
        return if (type == 0 && AppConfig.channelMode() == 1) 11 else type
    }

    private fun selectTabPage(tab: Int) {
        // Makes the chosen label bold and swaps in its active icon, then sends an analytics event.
        // Values other than 0, 1 and 2 change nothing.
        when (tab) {
            0 -> {
                binding.mainContentView.tvBookshelf.typeface = Typeface.DEFAULT
                binding.mainContentView.tvJingxuan.typeface = Typeface.DEFAULT_BOLD
                binding.mainContentView.tvMine.typeface = Typeface.DEFAULT
                binding.mainContentView.ivBookshelf.setImageDrawable(resources.getDrawable(R.drawable.ic_shujia2))
                binding.mainContentView.ivJingxuan.setImageDrawable(resources.getDrawable(R.drawable.ic_jx1))
                binding.mainContentView.ivMine.setImageDrawable(resources.getDrawable(R.drawable.ic_wode2))
                MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN")
            }

            1 -> {
                binding.mainContentView.tvBookshelf.typeface = Typeface.DEFAULT_BOLD
                binding.mainContentView.tvJingxuan.typeface = Typeface.DEFAULT
                binding.mainContentView.tvMine.typeface = Typeface.DEFAULT
                binding.mainContentView.ivBookshelf.setImageDrawable(resources.getDrawable(R.drawable.ic_sj1))
                binding.mainContentView.ivJingxuan.setImageDrawable(resources.getDrawable(R.drawable.ic_jx2))
                binding.mainContentView.ivMine.setImageDrawable(resources.getDrawable(R.drawable.ic_wode2))
                MobclickAgent.onEvent(App.instance(), "BOOK_SHELF")
            }

            2 -> {
                binding.mainContentView.tvBookshelf.typeface = Typeface.DEFAULT
                binding.mainContentView.tvJingxuan.typeface = Typeface.DEFAULT
                binding.mainContentView.tvMine.typeface = Typeface.DEFAULT_BOLD
                binding.mainContentView.ivBookshelf.setImageDrawable(resources.getDrawable(R.drawable.ic_shujia2))
                binding.mainContentView.ivJingxuan.setImageDrawable(resources.getDrawable(R.drawable.ic_jx2))
                binding.mainContentView.ivMine.setImageDrawable(resources.getDrawable(R.drawable.ic_wd1))
                MobclickAgent.onEvent(App.instance(), "MINE_CLICK")
            }
        }
    }

    private fun restartRefreshJob() {
        // Runs only when the activity was launched with "first_enter". Otherwise dataLoaded stays
        // false and the pager keeps its default page 0.
        if (firstEnter) {
            refreshJob?.cancel()
            refreshJob = launch {
                // conflate drops intermediate lists while a slow collector is busy, so only the
                // newest book list gets sorted.
                appDb.bookDao.flowAll()
                    .conflate()
                    .map { list ->
                        // Order the shelf by the saved sort preference
                        when (ReaderPrefs.getInt(this@MainActivity, "bookshelfSort")) {
                            // Sort preference 1 orders by newest latestChapterTime, 2 by name, and
                            // 3 by ascending order. Any other value, including an unset one,
                            // orders by durChapterTime descending.
                            1 -> list.sortedByDescending { it.latestChapterTime }
                            2 -> list.sortedWith(BookNameComparator)
                            3 -> list.sortedBy { it.order }
                            else -> list.sortedByDescending { it.durChapterTime }
                        }
                    }
                    .catch {
                        // Restart the main screen when the book flow fails
                        startActivity(Intent(this@MainActivity, MainActivity::class.java).apply {
                            // NEW_TASK is added to each restart intent; after starting the
                            // replacement screens, this instance finishes.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        })
                        if (AppConfig.isAutoOpenRead) {
                            startActivity(Intent(this@MainActivity, ReadBookActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            })
                        }
                        finish()
                    }
                    .collect { list ->
                        updateBookshelfTab(list)
                    }
            }
        }
    }

    private fun checkAppUpdate() {
        val lastUpdateVersion = UpdateTimeStore.getLastVersionCode()
        val appVersion = AppVersionStore.getAppInfo().getVersionCode()
        // Compares the stored version code with the running one. On a mismatch, the new code is
        // saved and the view model is told once, so the next launch of the same version skips this
        // step.
        if (lastUpdateVersion != appVersion) {
            UpdateTimeStore.setLastVersionCode(appVersion)
            UpdateTimeStore.save()
            viewModel.onVersionChanged()
        }
    }

    private fun refreshBookshelf() {
        viewModel.refreshBooks()
    }

    private fun checkUpdates() {
        viewModel.checkBookUpdates()
    }

    private fun updateBookshelfTab(list: List<Book>) {
        if(!dataLoaded){
            // A shelf with at least one book opens page 1; an empty shelf opens page 0. For
            // example, an empty list selects page 0.
            val selectTab = if (list.isNotEmpty()) 1 else 0
            selectTabPage(selectTab)
            binding.mainContentView.tabVpMain.setCurrentItem(selectTab, false)
            // Posts the chosen tab as "SHOW_INSERT" unless insertShown is already set, matching
            // what onPageSelected does for pages 0 and 1.
            if (!insertShown) {
                LiveEventBus.get<Int>("SHOW_INSERT").post(selectTab)
            }
            dataLoaded = true
        }
    }
}

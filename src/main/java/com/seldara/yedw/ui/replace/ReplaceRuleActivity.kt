/*
 * Shows replace rules on three swipeable tabs, lets the user enter an edit mode to multi-select
 * and delete rules, and opens an editor screen for new or existing rules. The activity never calls
 * its page fragments directly. It talks to them over LiveEventBus: it posts the current page index
 * on "EDIT_RULE_ALL", "DELETE_RULE_ALL" and "RULE_REFRESH", and it listens for
 * "EDIT_RULE_ALL_RESULT", "DELETE_RULE_ALL_RESULT" and "OPEN_RULE". loadRules collects a database
 * flow only to toggle the empty view and the edit button, and marks the result OK once data
 * changes after the first emission. Tab clicks and page swipes both end in updateTabStyle, and
 * onDestroy refreshes RuleCache in the background.
 */
package com.seldara.yedw.ui.replace

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.SeletionBean
import com.seldara.yedw.data.entities.ReplaceRule
import com.seldara.yedw.databinding.ActivityReplaceRuleBinding
import com.seldara.yedw.ui.replace.edit.ReplaceEditActivity
import com.seldara.yedw.utils.applyPageMargin
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.invisible
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R

import util.AppLogger
import config.AppConfig
import cache.RuleCache
import coroutine.Coroutine
import theme.ScreenInfo
import popup.AddRulePopup

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

//替换规则管理界面
class ReplaceRuleActivity : VMFullBaseActivity<ActivityReplaceRuleBinding, ReplaceRuleViewModel>() {
    /**
     * Built lazily and synchronized so the base class and initView share one inflated layout.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityReplaceRuleBinding.inflate(
            layoutInflater
        )
    }
    override val viewModel by viewModels<ReplaceRuleViewModel>()

    private val recordKey = "replaceRuleRecordKey"
    private var stringSet = HashSet<String>()
    /**
     * Holds the collector started by loadRules; it is cancelled before each new search so only one
     * flow drives the empty and data views.
     */
    private var searchJob: Job? = null
    /**
     * Set only by PageChangeListener; it is the payload of every bus message that targets "the
     * visible page".
     */
    private var currentPosition = 0
    /**
     * Keyed by resolved page type rather than pager position, so with replaceRuleMode 1 the first
     * page is stored under 11, not 0.
     */
    private val fragments = HashMap<Int, Fragment>()

    private var pageCount = 3
    /**
     * Maps pager position to page type; resolvePageType indexes it directly, so positions outside
     * 0..2 throw.
     */
    private val mTypes = arrayOf<Int>(
        0, 1, 2
    )

    /**
     * While true, tab clicks are ignored and swiping is disabled, keeping the selection on one
     * page.
     */
    private var isEditMode = false
    /**
     * False until the first flow emission after each loadRules call, so the initial load does not
     * mark the result as changed.
     */
    private var dataLoaded = false
    private var addPopup: AddRulePopup? = null

    /**
     * When the editor returns OK, the OK is passed on to this activity's caller and the current
     * page is asked to reload.
     */
    private val editActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            //刷新
            LiveEventBus.get<Int>("RULE_REFRESH").post(currentPosition)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onAddClick(view: View) {
        showAddPopup()
    }

    /**
     * The new flag is broadcast so every page fragment can switch into the same mode as the
     * activity.
     */
    private fun onEditModeEnter(view: View) {
        isEditMode = true
        updateEditModeUi()
        LiveEventBus.get<Boolean>("EDIT_RULE").post(isEditMode)
    }

    private fun onEditModeExit(view: View) {
        isEditMode = false
        updateEditModeUi()
        LiveEventBus.get<Boolean>("EDIT_RULE").post(isEditMode)
    }

    /**
     * Style is updated directly because ViewPager fires no onPageSelected when the chosen item is
     * already current.
     */
    private fun onTabAllClick(view: View) {
        if (isEditMode) return
        updateTabStyle(0)
        binding.tabVpMain.currentItem = 0
    }

    private fun onTabReplaceClick(view: View) {
        if (isEditMode) return
        updateTabStyle(1)
        binding.tabVpMain.currentItem = 1
    }

    private fun onTabForbiddenClick(view: View) {
        if (isEditMode) return
        updateTabStyle(2)
        binding.tabVpMain.currentItem = 2
    }

    private fun onPopupDismiss() {
        onPopupVisibilityChanged()
    }

    /**
     * The page at currentPosition answers on "EDIT_RULE_ALL_RESULT" with its counts, which
     * updateSelectionUi then shows.
     */
    private fun onEditAllClick(view: View) {
        //替换规则全选
        LiveEventBus.get<Int>("EDIT_RULE_ALL").post(currentPosition)
    }

    private fun onDeleteAllClick(view: View) {
        LiveEventBus.get<Int>("DELETE_RULE_ALL").post(currentPosition)
    }

    override fun observeLiveBus() {
        super.observeLiveBus()
        // Results are dropped outside edit mode; "all" means allCount equals selectCount, e.g. 5
        // of 5, and 0 of 0 also counts as all.
        observeEvent<SeletionBean>("EDIT_RULE_ALL_RESULT") {
            if (isEditMode) {
                updateSelectionUi(it.allCount == it.selectCount, it.selectCount)
            }
        }

        // Any delete result ends edit mode, whatever its counts, and tells the fragments to leave
        // it too.
        observeEvent<SeletionBean>("DELETE_RULE_ALL_RESULT") {
            //退出编辑
            isEditMode = false
            updateEditModeUi()
            LiveEventBus.get<Boolean>("EDIT_RULE").post(isEditMode)
        }
        //打开规则编辑
        observeEvent<ReplaceRule>("OPEN_RULE") {
            // Result is set before launching so the caller sees a change even if the editor is
            // cancelled.
            setResult(RESULT_OK)
            editActivity.launch(ReplaceEditActivity.createIntent(this, it.id))
        }

    }
    override fun initView() {
        binding.tabVpMain.applyPageMargin(ScreenInfo.pageMargin(this))
        //预加载
        binding.tabVpMain.offscreenPageLimit = 3
        binding.tabVpMain.adapter = RulePagerAdapter(supportFragmentManager)
        binding.tabVpMain.addOnPageChangeListener(PageChangeListener())

        //全部
        binding.tabAll.setOnClickListener { onTabAllClick(it) }
        //替换
        binding.tabReplace.setOnClickListener { onTabReplaceClick(it) }
        //禁止
        binding.tabForbidden.setOnClickListener { onTabForbiddenClick(it) }
    }

    override fun initData(bundle: Bundle?) {
        loadRules()
    }

    /**
     * Only type 0 is remapped: position 0 gives 11 when replaceRuleMode is 1, otherwise 0;
     * positions 1 and 2 give 1 and 2.
     */
    fun resolvePageType(position: Int): Int {
        val type = mTypes[position]
        return if (type == 0) (if (AppConfig.replaceRuleMode == 1) 11 else type) else type
    }

    /**
     * Null or empty key loads all rules; "group:abc" searches groups for "%abc%"; any other key is
     * wrapped in % wildcards for a pattern match.
     */
    fun loadRules(searchKey: String? = null) {
        dataLoaded = false
        searchJob?.cancel()
        searchJob = launch {
            when {
                searchKey.isNullOrEmpty() -> appDb.replaceRuleDao.flowAll()
                searchKey.startsWith("group:") -> {
                    val key = searchKey.substringAfter("group:")
                    appDb.replaceRuleDao.flowGroupSearch("%$key%")
                }

                else -> appDb.replaceRuleDao.flowSearch("%$searchKey%")
            }.conflate().catch {
                AppLogger.put("替换规则管理界面更新数据出错", it)
            }.collect {
                // Every emission after the first means the rule table changed, so the caller is
                // told to reload.
                if (dataLoaded) {
                    setResult(RESULT_OK)
                }
                if (it.isEmpty()) {
                    binding.tvEmpty.visible()
                    binding.llData.gone()
                    binding.tvFinish.gone()
                } else {
                    binding.tvEmpty.gone()
                    binding.llData.visible()
                    binding.tvFinish.visible()
                }
                dataLoaded = true
                // Together with conflate, this caps UI updates at about one per 100 ms; lists
                // emitted meanwhile collapse into the latest.
                delay(100)
            }
        }

    }

    /**
     * Both branches set the same count label; only the select-all text and icon depend on isAll.
     */
    fun updateSelectionUi(isAll: Boolean, selectCount: Int) {
        if (isAll) {
            binding.tvSelectAll.text = "全不选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_yiquanxuan))
            binding.tvSelectedCount.text = "已选择" + selectCount
        } else {
            binding.tvSelectAll.text = "全选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_weiquanxuan))
            binding.tvSelectedCount.text = "已选择" + selectCount
        }
    }

    /**
     * Positions outside 0..2 leave the tab styling untouched.
     */
    fun updateTabStyle(position: Int) {
        when (position) {
            0 -> {
                binding.tvTabAll.paint.isFakeBoldText = true
                binding.tvTabReplace.paint.isFakeBoldText = false
                binding.tvTabForbidden.paint.isFakeBoldText = false

                binding.vQuanbu.visible()
                binding.vTihuan.invisible()
                binding.vPinbi.invisible()
            }

            1 -> {
                binding.tvTabAll.paint.isFakeBoldText = false
                binding.tvTabReplace.paint.isFakeBoldText = true
                binding.tvTabForbidden.paint.isFakeBoldText = false

                binding.vQuanbu.invisible()
                binding.vTihuan.visible()
                binding.vPinbi.invisible()
            }

            2 -> {
                binding.tvTabAll.paint.isFakeBoldText = false
                binding.tvTabReplace.paint.isFakeBoldText = false
                binding.tvTabForbidden.paint.isFakeBoldText = true

                binding.vQuanbu.invisible()
                binding.vTihuan.invisible()
                binding.vPinbi.visible()
            }
        }
    }

    /**
     * Leaving edit mode also resets the select-all label, icon and count to 0, so the next entry
     * starts clean.
     */
    fun updateEditModeUi() {
        if (isEditMode) {
            binding.llTop.gone()
            binding.rlTool.visible()
            binding.tvDelete.visible()
            //不可滑动
            binding.tabVpMain.setScrollable(false)
            binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_adbdd0))
        } else {
            binding.llTop.visible()
            binding.rlTool.gone()
            binding.tvDelete.gone()
            binding.tvSelectAll.text = "全选"
            binding.ivAll.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_weiquanxuan))
            binding.tvSelectedCount.text = "已选择" + 0

            //可以滑动
            binding.tabVpMain.setScrollable(true)
            binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.background_color_white
                )
            )
        }
    }

    /**
     * A new popup is built on each call; both choices open the editor with id -1, and the last
     * flag picks single or batch entry.
     */
    fun showAddPopup() {
        val popup = AddRulePopup(this, object : AddRulePopup.Callback {
            override fun onAddRule() {
                ReplaceEditActivity.createIntent(this@ReplaceRuleActivity, -1, null, false).let {
                    editActivity.launch(it)
                }
            }

            override fun onAddBatchRule() {
                ReplaceEditActivity.createIntent(this@ReplaceRuleActivity, -1, null, true).let {
                    editActivity.launch(it)
                }
            }
        })
        addPopup = popup
        popup.setOnDismissListener {
            onPopupDismiss()
        }
        // The popup was just created, so this check passes unless showing it elsewhere happened
        // first.
        if (!popup.isShowing) {
            popup.showAtLocation(binding.rootLayout, Gravity.CENTER, 0, 0)
            onPopupVisibilityChanged()
        }
    }

    /**
     * Refresh runs through Coroutine.async after the activity is torn down, so rule edits reach
     * the shared cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        Coroutine.async {
            RuleCache.refresh()
        }
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.btnAdd.setOnClickListener {
            onAddClick(it)
        }
        binding.ivAdd.setOnClickListener {
            onAddClick(it)
        }
        binding.tvFinish.setOnClickListener {
            onEditModeEnter(it)
        }
        binding.tvCancel.setOnClickListener {
            onEditModeExit(it)
        }
        binding.tvEditAll.setOnClickListener {
            onEditAllClick(it)
        }
        binding.tvDelete.setOnClickListener {
            onDeleteAllClick(it)
        }
    }

    /**
     * Swipes and programmatic currentItem changes both land here, keeping currentPosition and tab
     * styling in step.
     */
    private inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
            updateTabStyle(currentPosition)
        }
    }

    /**
     * With this behavior only the visible fragment reaches the resumed state; offscreen ones stay
     * started.
     */
    private inner class RulePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Type 0 gives AllRuleFragment, 1 gives ReplaceRuleFragment, and any other type, 2 or 11,
         * gives FobiddenRuleFragment.
         */
        override fun getItem(position: Int): Fragment {
            val type = resolvePageType(position)
            return if (type == 0) {
                AllRuleFragment()
            } else if (type == 1) {
                ReplaceRuleFragment()
            } else {
                FobiddenRuleFragment()
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass may return a fragment restored from saved state, so the map is
            // refreshed here and not in getItem.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[resolvePageType(position)] = fragment
            return fragment
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages, which
            // picks up a changed replaceRuleMode.
            return POSITION_NONE
        }
    }
}

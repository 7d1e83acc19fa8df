/*
 * Shows two pages of book lists, one built from the male category list and one from the female
 * list, with a gender toggle that keeps the pager, the header views and the stored gender
 * preference in step. loadData fetches the categories on an IO thread and falls back to built-in
 * ones on error or an empty list; either way it stores categoryBean before calling initPager,
 * whose adapter reads it. Every gender change, whether from a swipe, a toggle tap or the initial
 * post, goes through selectGender, which saves the preference, reports an analytics event and
 * posts it on the CHANGE_MALE_LIKE bus. The request subscription lives in a composite that is
 * cleared when the view is destroyed.
 */
package com.seldara.yedw.ui.main.jingxuan

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.databinding.FragmentJingxuanBinding
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.ui.main.MainViewModel
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.setEdgeEffectColor
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.utils.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import dialog.RecommendBookDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import utils.ActivityUtils
import api.BookApi
import config.AppConfig
import rx.BaseObserver
import theme.ScreenInfo

class JingXuanFragment() : BaseFragment(R.layout.fragment_jingxuan) {

    /**
     * Values go into arguments rather than fields because the framework recreates fragments
     * through the no-argument constructor and restores only the arguments.
     */
    constructor(position: Int, groupId: Long) : this() {
        arguments = Bundle().apply {
            putInt("position", position)
            putLong("groupId", groupId)
        }
    }
    private val TAG = "JingXuanFragment"
    private val binding by viewBinding { fragment: Fragment ->
        FragmentJingxuanBinding.bind(fragment.requireView())
    }
    private val disposables = CompositeDisposable()
    private var categoryBean: CategoryListBean? = null
    /**
     * Passed unchanged to both child fragments as their sort key; nothing here reassigns it.
     */
    private var sortOrder = "hot"
    /**
     * Only the first entry of each list is read, as the starting category handed to the child
     * fragment.
     */
    private val maleCategories = listOf("科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说")
    private val femaleCategories = listOf("古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻")
    private var currentPage = 0
    private val viewModel: MainViewModel by activityViewModels()
    private var guideShown = false
    private var mainActivity: MainActivity? = null
    private var pendingUpdates = HashSet<Int>()
    private val positionMap = HashMap<Int, Int>()
    /**
     * Filled by instantiateItem under resolveCategoryId keys, so the keys are 0 and 1, or 11 and 1
     * when channel mode is 1.
     */
    private val fragmentCache = HashMap<Int, Fragment>()
    /**
     * Indexed by pager position, so only positions 0 and 1 are valid, matching getCount.
     */
    private val tabPositions = arrayOf(0, 1)

    /**
     * Maps a pager position through tabPositions. Example: position 0 gives 0, or 11 when
     * AppConfig.channelMode() is 1; position 1 always gives 1.
     */
    private fun resolveCategoryId(position: Int): Int {
        val rawId = tabPositions[position]
        if (rawId == 0) {
            return if (AppConfig.channelMode() == 1) 11 else 0
        }
        return rawId
    }

    /**
     * Fallback for a failed request or an empty list: the same names as maleCategories and
     * femaleCategories, each with a count of 300.
     */
    private fun buildDefaultCategories() {
        val defBean = CategoryListBean()
        val maleList = mutableListOf<CategoryListBean.MaleBean>()
        maleList.add(CategoryListBean.MaleBean("科幻", 300))
        maleList.add(CategoryListBean.MaleBean("玄幻", 300))
        maleList.add(CategoryListBean.MaleBean("奇幻", 300))
        maleList.add(CategoryListBean.MaleBean("武侠", 300))
        maleList.add(CategoryListBean.MaleBean("仙侠", 300))
        maleList.add(CategoryListBean.MaleBean("都市", 300))
        maleList.add(CategoryListBean.MaleBean("游戏", 300))
        maleList.add(CategoryListBean.MaleBean("灵异", 300))
        maleList.add(CategoryListBean.MaleBean("历史", 300))
        maleList.add(CategoryListBean.MaleBean("军事", 300))
        maleList.add(CategoryListBean.MaleBean("职场", 300))
        maleList.add(CategoryListBean.MaleBean("体育", 300))
        maleList.add(CategoryListBean.MaleBean("轻小说", 300))
        defBean.male = maleList
        // The female list reuses MaleBean, the element type the bean's female field accepts here.
        val femaleList = mutableListOf<CategoryListBean.MaleBean>()
        femaleList.add(CategoryListBean.MaleBean("古代言情", 300))
        femaleList.add(CategoryListBean.MaleBean("现代言情", 300))
        femaleList.add(CategoryListBean.MaleBean("青春校园", 300))
        femaleList.add(CategoryListBean.MaleBean("玄幻奇幻", 300))
        femaleList.add(CategoryListBean.MaleBean("武侠仙侠", 300))
        femaleList.add(CategoryListBean.MaleBean("科幻", 300))
        defBean.female = femaleList
        categoryBean = defBean
        initPager()
    }

    private fun onPagesChanged() {
    }

    private fun initPager() {
        with(binding) {
            tabVpMain.setEdgeEffectColor(ScreenInfo.primaryColor(this@JingXuanFragment))
            // With only two pages, a limit of 2 keeps both pages alive when switching.
            tabVpMain.setOffscreenPageLimit(2)
            // The adapter dereferences categoryBean, so both callers set it before initPager runs.
            tabVpMain.setAdapter(TabPagerAdapter(childFragmentManager))
            
            // The page index doubles as the gender code for selectGender: 0 is male, 1 is female.
            tabVpMain.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    selectGender(currentPage)
                }
            })
            
            // Tapping the male header switches to the female page. setCurrentItem fires
            // onPageSelected only if the page actually changes, which then calls selectGender(1)
            // again, so the bus event can be posted twice.
            llMale.setOnClickListener {
                llMale.gone()
                llFemale.visible()
                selectGender(1)
                tabVpMain.setCurrentItem(1)
            }
            llFemale.setOnClickListener {
                llMale.visible()
                llFemale.gone()
                selectGender(0)
                tabVpMain.setCurrentItem(0)
            }
            // post defers restoring the saved gender to a later main-thread message, after the
            // adapter above is attached.
            tabVpMain.post {
                if (ActivityUtils.isMale(App.instance())) {
                    selectGender(0)
                    llMale.visible()
                    llFemale.gone()
                    tabVpMain.setCurrentItem(0)
                } else {
                    llMale.gone()
                    llFemale.visible()
                    selectGender(1)
                    tabVpMain.setCurrentItem(1)
                }
            }
        }
    }

    /**
     * Positions other than 0 and 1 skip the when but still broadcast.
     */
    private fun selectGender(position: Int) {
        when(position) {
            0 -> {
                binding.llMale.visible()
                binding.llFemale.gone()
                ActivityUtils.setMale(App.instance(), true)
                MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN_BOY")
            }
            1 -> {
                binding.llMale.gone()
                binding.llFemale.visible()
                ActivityUtils.setMale(App.instance(), false)
                MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN_GIRL")
            }
        }
        // The broadcast value is read back from storage rather than taken from position, so an
        // unmatched position posts whatever was stored before.
        val isMale = ActivityUtils.isMale(App.instance())
        LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").post(isMale)
    }

    override fun initListeners() {
        binding.llSearch.setOnClickListener { view ->
            MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN_SEARCH")
            // Opens search with an empty query and the flag false; onRecommendClick passes a title
            // and true.
            SearchActivity.start(App.instance(), "", false)
        }
    }

    override fun loadData() {
        BookApi.getInstance().getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CategoryListBean>() {
                override fun onNext(bean: CategoryListBean) {
                    // If either list is empty, both are replaced by the defaults, discarding the
                    // non-empty one.
                    if (bean.male.isEmpty() || bean.female.isEmpty()) {
                        buildDefaultCategories()
                    } else {
                        categoryBean = bean
                        initPager()
                    }
                }
                override fun onError(e: Throwable) {
                    buildDefaultCategories()
                }
                // Keeping the subscription lets onDestroyView cancel a request still in flight.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        // Acts only on position 0 while guideShown is false and inserts are enabled. Example: with
        // a count of 0, guideShown becomes true and the count becomes 1, so this instance ignores
        // later events. A new instance with a count of 1 and a limit of 2 takes the second branch,
        // which does not increment the count.
        observeEvent<Int>("SHOW_INSERT") { position ->
            if (position == 0 && !guideShown && ActivityUtils.isInsertEnabled(App.instance())) {
                if (ActivityUtils.getInsertCount(App.instance()) == 0) { guideShown = true; ActivityUtils.setInsertCount(App.instance(), ActivityUtils.getInsertCount(App.instance()) + 1) }
                else if (ActivityUtils.getInsertCount(App.instance()) <= ActivityUtils.getInsertLimit(App.instance())) { pendingUpdates = HashSet(); pendingUpdates.add(6); onPagesChanged(); mainActivity!!.setInsertShown(true) }
            }
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        arguments
    }

    /**
     * The shown flag is set right after show(), so onResume will not offer the dialog again even
     * if it is dismissed without a choice.
     */
    private fun showGenderDialog() {
        val dialog = RecommendBookDialog(requireActivity())
        dialog.setOnSelectListener { view, bean -> onRecommendClick(view, bean) }
        dialog.show()
        ActivityUtils.setRecommendShown(App.instance(), true)
    }

    private fun onRecommendClick(view: View, bean: CustomBookBean) {
        SearchActivity.start(App.instance(), bean.title, true)
        MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN_TUIJIAN")
    }

    override fun onDestroyView() {
        // clear() cancels the request in flight and keeps the composite usable, so a recreated view
        // asks for the categories again (a disposed one would cancel every later request at once).
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. Returning POSITION_NONE
     * makes every data-set change rebuild both pages.
     */
    private inner class TabPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2
        override fun getItemPosition(object_: Any) = POSITION_NONE

        override fun getItem(position: Int): Fragment {
            // Position 0 gets the male list only when AppConfig.channelMode() is not 1. In mode 1 it
            // resolves to 11, so both positions build the female fragment.
            return if (resolveCategoryId(position) == 0) {
                val bean = categoryBean!!
                JingXuanMaleFragment.Factory.newInstance(ArrayList(bean.male), maleCategories[0], "", sortOrder)
            } else {
                val bean = categoryBean!!
                JingXuanFeMaleFragment.FragmentFactory.newInstance(ArrayList(bean.female), femaleCategories[0], "", sortOrder)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The state adapter may return an existing or restored fragment instead of calling
            // getItem; the cache records whichever instance is returned.
            val fragment = super.instantiateItem(container, position) as Fragment
            fragmentCache[resolveCategoryId(position)] = fragment
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // mainActivity is assigned in onCreate, which always runs before onResume.
        if (!ActivityUtils.isRecommendShown(App.instance()) && mainActivity!!.isDataLoaded()) {
            showGenderDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as cast throws unless the host activity is a MainActivity.
        mainActivity = activity as MainActivity
    }
}

/*
 * Shows a two-page category screen in a ViewPager, one page built from the male list and one from
 * the female list. loadData fetches the category list off the main thread; a usable response, an
 * empty list or an error each ends in setupViewPager, with categoryBean assigned first. The pager
 * adapter builds its pages from categoryBean and decides which page class each position gets
 * through resolveTabType. Tab clicks and page swipes both restyle the two tab headers through
 * updateTabStyle, which also records selectedTab.
 */
package com.seldara.yedw.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.databinding.FragmentFenleiBinding
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.ui.main.MainViewModel
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.lapian.cleanphone.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import config.AppConfig
import api.BookApi
import rx.BaseObserver

/**
 * 分类Fragment
 * 用于分类页面显示
 */
class FenLeiFragment : BaseFragment(R.layout.fragment_fenlei) {
    private  val TAG = "FenLeiFragment"
    private val typeKey = "type"
    lateinit var mainActivity: MainActivity
    private val binding by viewBinding(FragmentFenleiBinding::bind)
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Null until the network callback or the fallback assigns it. The adapter dereferences it with
     * !!, so setupViewPager must run only after one of those paths has set it, as both callers do.
     */
    private var categoryBean: CategoryListBean?=null

    /**
     * Receives the subscription from onSubscribe. clear() disposes it but leaves the container
     * usable, so a later loadData can add to it again.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if this fragment is hosted by any activity other than MainActivity.
        mainActivity = activity as MainActivity
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        // Clearing before super.onDestroyView keeps pending category callbacks from reaching the
        // binding after the view is gone; a recreated view loads the categories again.
        disposables.clear()
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        observeEvent<Int>("SHOW_INSERT") {
        }
    }

    override fun onRefresh() {
    }

    override fun onFirstShow() {
    }

    /**
     * The request runs on the io scheduler and results come back on the main thread, so
     * setupViewPager can touch views from the callbacks.
     */
    override fun loadData() {
        BookApi.getInstance().getCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CategoryListBean>() {
                override fun onNext(categories: CategoryListBean) {
                    // Either list being empty discards the whole response and both pages use the
                    // built-in lists. For example, 5 male and 0 female entries become 13 male and
                    // 6 female defaults.
                    if (categories.male.isEmpty() || categories.female.isEmpty()) {
                        loadDefaultCategories()
                        return
                    }
                    categoryBean = categories
                    setupViewPager()
                }
                override fun onError(e: Throwable) {
                    // A failed request takes the same fallback, so the pager is still built when
                    // the request fails.
                    loadDefaultCategories()
                }
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })}

    // 类型为 0 时按配置取 11 或 0
    private val tabTypes = arrayOf(0, 1)
    /**
     * Position 0 reads 0, which becomes 11 when channelMode() is 1 and stays 0 otherwise; position
     * 1 returns 1. Any position outside 0..1 throws, and pageCount of 2 keeps the adapter within
     * that range.
     */
    private fun resolveTabType(position: Int): Int {
        val t = tabTypes[position]
        return if (t == 0) if (AppConfig.channelMode() == 1) 11 else 0 else t
    }

    /**
     * Builds 13 male and 6 female entries with the same names, in the same order, as
     * maleCategories and femaleCategories. Every entry carries 300, and both lists use MaleBean.
     * The method then builds the pager exactly as a successful response would.
     */
    private fun loadDefaultCategories() {
        categoryBean = CategoryListBean().apply {
            male = ArrayList<CategoryListBean.MaleBean>().apply {
                add(CategoryListBean.MaleBean("科幻", 300))
                add(CategoryListBean.MaleBean("玄幻", 300))
                add(CategoryListBean.MaleBean("奇幻", 300))
                add(CategoryListBean.MaleBean("武侠", 300))
                add(CategoryListBean.MaleBean("仙侠", 300))
                add(CategoryListBean.MaleBean("都市", 300))
                add(CategoryListBean.MaleBean("游戏", 300))
                add(CategoryListBean.MaleBean("灵异", 300))
                add(CategoryListBean.MaleBean("历史", 300))
                add(CategoryListBean.MaleBean("军事", 300))
                add(CategoryListBean.MaleBean("职场", 300))
                add(CategoryListBean.MaleBean("体育", 300))
                add(CategoryListBean.MaleBean("轻小说", 300))
            }
            female = ArrayList<CategoryListBean.MaleBean>().apply {
                add(CategoryListBean.MaleBean("古代言情", 300))
                add(CategoryListBean.MaleBean("现代言情", 300))
                add(CategoryListBean.MaleBean("青春校园", 300))
                add(CategoryListBean.MaleBean("玄幻奇幻", 300))
                add(CategoryListBean.MaleBean("武侠仙侠", 300))
                add(CategoryListBean.MaleBean("科幻", 300))
            }
        }
        setupViewPager()
    }

    /**
     * Only the first entry of each list is read, in getItem, where it is passed to the new page.
     */
    private val maleCategories = listOf("科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说")
    private val femaleCategories = listOf( "古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻")
    /**
     * Passed unchanged to every page; nothing in this class reassigns it.
     */
    private var sortType : String = "hot"; // 默认热门

    private var pageCount = 2
    /**
     * Keyed by resolved type (0 or 11 for the first page, 1 for the second), not by position. Each
     * instantiateItem call overwrites the entry for its key.
     */
    private val fragments = HashMap<Int, Fragment>()

    inner class FenLeiPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = pageCount

        override fun getItem(position: Int): Fragment {
            // Only a resolved type of 1 builds the female page; 0 and 11 build the male one. Each
            // page gets its own copy of the list.
            return if (resolveTabType(position) != 1) {
                FenLeiMaleFragment.newInstance(ArrayList(categoryBean!!.male), maleCategories[0], "", sortType)
            } else {
                FenLeiFeMaleFragment.newInstance(ArrayList(categoryBean!!.female), femaleCategories[0], "", sortType)
            }
        }

        // super either reattaches a fragment the manager already holds or calls getItem for a new
        // one; either way the result is recorded before it is returned.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[resolveTabType(position)] = fragment
            return fragment
        }

        // 刷新时重建所有页面
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }

    /**
     * Runs once for each result that reaches loadData's callbacks. Each run installs a fresh
     * adapter and adds one more page listener. With two pages, an offscreen limit of 2 keeps both
     * pages alive. The tab click handlers exist only after this runs.
     */
    fun setupViewPager() {
        binding.viewPager.apply {
            offscreenPageLimit = 2
            adapter = FenLeiPagerAdapter(childFragmentManager)
            addOnPageChangeListener(FenLeiPageChangeListener())
        }

        binding.llMale.setOnClickListener { onMaleTabClick(it) }
        binding.llFemale.setOnClickListener { onFemaleTabClick(it) }
    }

    inner class FenLeiPageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Swipes reach the tab styling here, while taps reach it through the click handlers.
         */
        override fun onPageSelected(position: Int) {
            selectedTab = position
            updateTabStyle(selectedTab)
        }
    }

    private var selectedTab = 0

    /**
     * Styles the tab before moving the pager. If the page actually changes, onPageSelected then
     * styles it again with the same index.
     */
    private fun onMaleTabClick(view: View) {
        updateTabStyle(0) // 更新标签样式
        binding.viewPager.setCurrentItem(0)
    }

    private fun onFemaleTabClick(view: View) {
        updateTabStyle(1) // 更新标签样式
        binding.viewPager.setCurrentItem(1)
    }

    /**
     * Index 0 highlights the male tab and shows vNeizhi; index 1 highlights the female tab and
     * shows vDaoru. Any other index only updates selectedTab and leaves the views untouched.
     */
    private fun updateTabStyle(selectedIndex: Int) {
        selectedTab = selectedIndex
        when (selectedIndex) {
            0 -> {
                binding.tvMale.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_77A8E2))
                binding.tvFemale.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
                binding.tvMale.paint.isFakeBoldText = true
                binding.tvFemale.paint.isFakeBoldText = false
                // The selected tab is 18dp and bold, the other 16dp and regular.
                binding.tvMale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                binding.tvFemale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

                binding.vNeizhi.visible()
                binding.vDaoru.gone()
            }
            1 -> {
                binding.tvMale.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title))
                binding.tvFemale.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FB9BA8))
                binding.tvMale.paint.isFakeBoldText = false
                binding.tvFemale.paint.isFakeBoldText = true
                binding.tvMale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                binding.tvFemale.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

                binding.vNeizhi.gone()
                binding.vDaoru.visible()
            }
        }
    }
}

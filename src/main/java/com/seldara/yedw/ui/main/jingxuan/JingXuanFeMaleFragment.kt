/*
 * Builds the female section of a browse page: a row of rank tabs, a six-book grid read from
 * bundled JSON, a banner, a horizontal category strip and a paged two-column grid of category
 * books. onCreateView reads the arguments from newInstance and builds rankTopBeans. initView
 * builds the tabs, and initData wires each section and requests the first page. Books come from
 * BookApi by offset (loadedCount) and fall back to a bundled per-category JSON file when the
 * server returns nothing or fails. searchBooks, loadedCount, majorCategory and disposables are
 * shared by the paging, category-switch and teardown paths, and these paths reset them together.
 */
package com.seldara.yedw.ui.main.jingxuan

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.BannerBean
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.FragmentJingxuanFemaleBinding
import com.seldara.yedw.databinding.ItemRenqiBinding
import com.seldara.yedw.ui.adapter.BangDanAdapter
import com.seldara.yedw.ui.adapter.FenLeiAdapter
import com.seldara.yedw.ui.adapter.ImageCustomAdapter
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.ui.main.MainViewModel
import com.seldara.yedw.ui.main.fenlei.RankTopMaleAdapter
import com.seldara.yedw.utils.addItemSpacing
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.widget.GridSpacingItemDecoration
import com.drake.brv.utils.setup
import com.google.android.material.appbar.AppBarLayout
import com.lapian.cleanphone.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.util.BannerUtils
import appbar.AppBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import api.BookApi
import rx.BaseObserver
import utils.ActivityUtils
import util.DimenUtil

/**
 * 精选 - 女生
 */
class JingXuanFeMaleFragment : BaseFragment(R.layout.fragment_jingxuan_female) {

    private val binding by viewBinding(FragmentJingxuanFemaleBinding::bind)
    private val mainViewModel by activityViewModels<MainViewModel>()
    private var bangDanAdapter: BangDanAdapter? = null
    private var rankLayoutManager: LinearLayoutManager? = null //横向排行
    private var maleBeans: List<CategoryListBean.MaleBean>? = null
    private var rankTopAdapter: RankTopMaleAdapter? = null
    private var sortType = 0
    private var fenLeiAdapter: FenLeiAdapter? = null
    /**
     * Offset sent to getCategoryBooks: the number of server books appended for the current
     * category. It is reset to 0 on a category switch and when the view is recreated, and books
     * from the local fallback never advance it.
     */
    private var loadedCount = 0
    private var bannerAdapter: ImageCustomAdapter? = null
    private val banners: MutableList<BannerBean> = mutableListOf()
    /**
     * Pool the six-book grid samples from. It is replaced whenever a rank tab loads its file, so
     * pull-to-refresh reshuffles the tab currently selected.
     */
    private var customBooks: MutableList<CustomBookBean> = mutableListOf()
    /**
     * Holds the subscription of each loadBooks request, so a category switch or onDestroyView can
     * drop responses still in flight.
     */
    private val disposables = CompositeDisposable()

    private val maleCategories = listOf(
        "科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市",
        "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说"
    )

    /**
     * Names must equal bean names exactly to reach rankTopBeans, and a selected name becomes
     * majorCategory, which also forms the fallback asset name f_<name>.json.
     */
    private val femaleCategories = listOf(
        "古代言情",
        "现代言情",
        "青春校园",
        "玄幻奇幻",
        "武侠仙侠",
        "科幻"
    )

    private val rankIcons = listOf(
        R.drawable.ic_renqi,
        R.drawable.ic_xinshu,
        R.drawable.ic_lianzai,
        R.drawable.ic_wanjie
    )

    /**
     * A tab's position is also the index loadBangDanByIndex maps to a file. Position 0 maps to
     * female_rq.json, the same file initBangDan loads, so the tab checked at start matches the
     * list shown at start.
     */
    private val rankNames = listOf(
        "人气榜",
        "新书榜",
        "连载榜",
        "完结榜"
    )

    /**
     * The same list object is handed to RankTopMaleAdapter, and onCreateView refills it before
     * initRankTop runs.
     */
    private val rankTopBeans: MutableList<CategoryListBean.MaleBean> = mutableListOf()
    /**
     * Starts as the "major" argument and is replaced by the name of the rank-top bean the user
     * picks.
     */
    private var majorCategory = ""
    private var minorCategory = ""
    private val emptyText = ""
    /**
     * Sent as the sort parameter of every category request. It comes from the "type" argument.
     */
    private var sortKey = ""

    companion object FragmentFactory {
        private val majorArg = "major"
        private val minorArg = "minor"

        private val typeArg = "type"
        private val paramArg = "param"

        /**
         * Each value is stored under a key that onCreateView reads back. major, minor and type
         * must be non-null there, and type is expected to be one of hot, over, reputation or new.
         */
        fun newInstance(
            param: ArrayList<CategoryListBean.MaleBean>,
            major: String,
            minor: String,
            type: String
        ): JingXuanFeMaleFragment {
            val fragment = JingXuanFeMaleFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(paramArg, param)
            bundle.putString(majorArg, major)
            bundle.putString(minorArg, minor)
            bundle.putString(typeArg, type)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The one list given to FenLeiAdapter, both at construction and on every setItems call. Server
     * pages and the local fallback both append here.
     */
    private var searchBooks: MutableList<SearchBook> = mutableListOf()
    private val allBooks = ArrayList<SearchBook>()
    /**
     * Requested page size. loadedCount advances by the number of books actually returned, not by
     * this value.
     */
    private val pageSize = 20

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()
        observeEvent<String>("upBookToc") {
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
        }
    }


    /**
     * Models of the rank-tab list. Exactly one item has isCheck set, and it is the tab whose file
     * filled customBooks.
     */
    var rankItems: MutableList<RQBean> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These are the keys newInstance writes. The three getString calls throw when a value is
        // absent, so this fragment must be created through newInstance.
        arguments?.apply {
            maleBeans = getParcelableArrayList(paramArg)
            majorCategory = getString(majorArg)!!
            minorCategory = getString(minorArg)!!
            sortKey = getString(typeArg)!!
            // A recreated view starts again at the first category, with an empty list.
            searchBooks.clear()
            loadedCount = 0
            when (sortKey) {
                "hot" -> {
                    sortType = 0
                }

                "over" -> {
                    sortType = 1
                }

                "reputation" -> {
                    sortType = 2
                }

                "new" -> {
                    sortType = 3
                }

                else -> {
                }
            }


            // Each category name takes the first bean with that exact name, so rankTopBeans
            // follows the order of femaleCategories, not of maleBeans. A name with no match is
            // skipped. For example, beans ["现代言情", "古代言情"] give the list [古代言情, 现代言情].
            rankTopBeans.clear()
            femaleCategories.forEach {
                run breaking@{
                    maleBeans!!.forEach { bean ->
                        if (it == bean.name) {
                            rankTopBeans.add(bean)
                            return@breaking
                        }
                    }
                }
            }

        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun initView() {
        // rankNames is read with rankIcons' indices, so both lists must keep the same length and
        // order. A recreated view builds the tabs again.
        rankItems.clear()
        for (i in rankIcons.indices) {
            rankItems.add(RQBean().apply {
                pic = rankIcons[i]
                name = rankNames[i]
                isCheck = i == 0
            })
        }

        // Only a top offset is added, so each tab is spaced 15dp from the one before it.
        binding.rvBangdanMaleTop.addItemSpacing(0, BannerUtils.dp2px(15f), 0, 0)
        binding.rvBangdanMaleTop.setHasFixedSize(true)
        binding.rvBangdan.setHasFixedSize(true)
        binding.rvRankTop.setHasFixedSize(true)

        binding.rvBangdanMaleTop.setup {
            addType<RQBean>(R.layout.item_renqi)
            onBind {
                val binding = getBinding<ItemRenqiBinding>()
                val item = getModel<RQBean>()
                binding.ivPic.setBackgroundResource(item.pic)
                binding.tvName.text = item.name

                // The checked tab gets the filled background with white icon and text. Every other
                // tab gets the light card with grey tints.
                if (item.isCheck){
                    binding.llBg.setBackgroundResource(R.drawable.ic_bg_checked)
                    binding.ivPic.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
                    binding.tvName.setTextColor(resources.getColor(R.color.white))
                }else{
                    binding.llBg.setBackgroundResource(R.drawable.card_e3d7c9_25)
                    binding.ivPic.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#666666"))
                    binding.tvName.setTextColor(Color.parseColor("#333333"))
                }
                binding.llBg.setOnClickListener {
                    // Tapping the tab that is already checked does nothing, so reselecting a tab
                    // does not reload or reshuffle its list.
                    if (!item.isCheck) {
                        // The adapter position doubles as the file index, which holds because
                        // rankItems keeps rankIcons' order.
                        loadBangDanByIndex(bindingAdapterPosition)
                        for( i in rankItems.indices){
                            // Tabs are matched by name, which works because the four rank names
                            // are distinct.
                            rankItems[i].isCheck = rankItems[i].name==item.name
                        }
                        // Every row is rebound, so the old checked tab and the new one both
                        // restyle.
                        notifyDataSetChanged()

                     }
                }
              }
            }.models = rankItems

        // An offset of 0 means the app bar is fully expanded. Any collapse shows the back-to-top
        // button.
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })

        binding.flToTop.setOnClickListener {
            onToTopClick(it)
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (verticalOffset == 0) {
            binding.flToTop.gone()
        } else {
            binding.flToTop.visible()
        }
    }

    private fun onToTopClick(view: View) {
        binding.rvBook.scrollToPosition(0)

        // Scrolling the grid alone would leave the app bar collapsed. Expanding it as well brings
        // the header back, and once the offset reaches 0 the listener hides the button.
        AppBarHelper.expand(binding.appbar, true)
    }

    private fun initRankTop() {
        rankTopAdapter = RankTopMaleAdapter(activity, rankTopBeans, true)
        rankTopAdapter!!.setOnClick { view, position, bean ->
            onRankTopClick(view, position, bean)
        }
        rankLayoutManager = LinearLayoutManager(activity)
        // A horizontal strip, one item per matched category in femaleCategories order.
        rankLayoutManager!!.orientation = RecyclerView.HORIZONTAL

        binding.rvRankTop.layoutManager = rankLayoutManager
        binding.rvRankTop.adapter = rankTopAdapter
    }

    private fun onRankTopClick(view: View, position: Int, bean: CategoryListBean.MaleBean) {
        try {
            rankTopAdapter?.let {
                // Marks the tapped category in the adapter and brings it into view before its
                // books load.
                it.setSelectedPosition(position)
                binding.rvRankTop.scrollToPosition(position)
                // The old category's request in flight, its books, the paging offset and the
                // footer's "no more" are cleared before the request. Otherwise the new category's
                // first page would be appended after the old books at a non-zero offset.
                disposables.clear()
                searchBooks.clear()
                fenLeiAdapter?.setItems(searchBooks)
                majorCategory = bean.name
                loadedCount = 0
                binding.swipeRefreshLayout.resetNoMoreData()
                loadBooks()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun initFenLei() {
        // The adapter shares searchBooks, so later setItems calls pass the list it already holds.
        fenLeiAdapter = FenLeiAdapter(requireActivity(), searchBooks)
        fenLeiAdapter!!.setOnClick { view, position, bean ->
            onFenLeiClick(view, position, bean)
        }

        binding.rvBook.apply {
            adapter = fenLeiAdapter
            layoutManager =
                GridLayoutManager(context, 2).apply { orientation = RecyclerView.VERTICAL }
            setHasFixedSize(true)
        }
        binding.rvBook.addItemDecoration(
            GridSpacingItemDecoration(2, DimenUtil.dpToPx(context, 16.0), true)
        )
    }

    private fun onFenLeiClick(view: View, position: Int, bean: SearchBook) {
        // Opens a search for the tapped book's name.
        SearchActivity.start(requireContext(), bean.name, true)
    }


    private fun initRefresh() {


        // REFRESH_FOOTER_NOTHING is a static field, so this text applies to every ClassicsFooter
        // in the process, not only the one built here.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = ""
        val footer = ClassicsFooter(context)
        footer.setFinishDuration(500)

        // 创建 MaterialHeader 实例
        val materialHeader = MaterialHeader(context).setColorSchemeColors(resources.getColor(R.color.color_select))
        with(binding.swipeRefreshLayout) {
            // 设置刷新头为 MaterialHeader
            setRefreshHeader(materialHeader)
            // 设置刷新布局 Footer
            setRefreshFooter(footer)
            setEnableRefresh(true)
            setEnableLoadMore(true)

            // Pull-to-refresh reshuffles only the six-book grid. The category books and
            // loadedCount stay as they are.
            setOnRefreshListener {
                onRefresh(it)
            }
            setOnLoadMoreListener {
                onLoadMore(it)
            }
        }
    }

    /**
     * Pages by loadedCount, which loadBooks advances after each non-empty server page.
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadBooks()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        refreshBangDan()
        // refreshBangDan runs synchronously, so the header is closed after a fixed 300 ms delay.
        refreshLayout.finishRefresh(300)
    }

    private fun initBangDan() {
        val inputStream = App.instance()
            .assets.open("extraData${File.separator}female_rq.json")
        val json = inputStream.use { it.readBytes() }.toString(charset = Charsets.UTF_8)
        val beans = JSON.parseArray(
            json,
            CustomBookBean::class.java
        )
        customBooks = beans
        // Six entries are picked from the file for a three-column grid, which gives two rows.
        val indexes = randomIndexes(6, beans.size)
        val selected = indexes.map { customBooks[it] }

        bangDanAdapter = BangDanAdapter(activity, selected, 0)
        bangDanAdapter!!.setOnClick { view, position, bean ->
            onBangDanClick(view, position, bean)
        }

        // Three columns with six books gives two rows.
        val gridLayout  = GridLayoutManager(context, 3)

        binding.rvBangdan.layoutManager = gridLayout
        binding.rvBangdan.adapter = bangDanAdapter
    }

    private fun onBangDanClick(view: View, position: Int, bean: CustomBookBean) {

        SearchActivity.start(requireActivity(), bean.title, true)
    }

    private fun refreshBangDan() {
        // Samples again from whichever file the selected tab loaded last.
        val indexes = randomIndexes(6, customBooks.size)
        val selected = indexes.map { customBooks[it] }
        bangDanAdapter?.setItems(selected)
    }

    private fun loadBangDanByIndex(index: Int) {
        // Indexes 0 to 2 map to their own files. Index 3, and any other value, maps to
        // female_wj.json.
        val fileName = when (index) {
            0 -> {
                "female_rq.json"
            }

            1 -> {
                "female_xs.json"
            }

            2 -> {
                "female_lz.json"
            }

            else -> {
                "female_wj.json"
            }
        }
        val inputStream = App.instance().assets.open("extraData${File.separator}${fileName}")
        val json = inputStream.use { it.readBytes() }.toString(charset = Charsets.UTF_8)
        val beans = JSON.parseArray(
            json,
            CustomBookBean::class.java
        )
        // Replacing the pool makes later pull-to-refresh calls sample from this tab's file.
        customBooks = beans
        val indexes = randomIndexes(6, beans.size)
        val selected = indexes.map { customBooks[it] }
        // Requires initBangDan to have created the adapter already.
        bangDanAdapter!!.setItems(selected)
    }

    private fun initBanner() {
        val inputStream = App.instance().assets.open("extraData${File.separator}banner_female.json")
        val json = inputStream.use { it.readBytes() }.toString(charset = Charsets.UTF_8)
        val beans = JSON.parseArray(
            json,
            CustomBookBean::class.java
        )
        // Once a saved value exists, it overrides these picks, so the banner shows the same books
        // on each launch.
        val indexes = randomIndexes(3, beans.size)
        if (ActivityUtils.getBannerFeMalePos(requireContext()).isNotEmpty()) {
            // The saved value ends with a comma, so the split yields one empty last element, which
            // the isNotEmpty check skips. For example, "4,1,7," splits to ["4","1","7",""] and
            // sets indexes to [4,1,7].
            val stringArray = ActivityUtils.getBannerFeMalePos(requireContext()).split(",")
            stringArray.forEachIndexed { index, s ->
                if (s.isNotEmpty())
                    indexes[index] = s.toInt()
            }
        } else {
            // First run: the picks are saved in the same form, so [4,1,7] is stored as "4,1,7,".
            var temp = ""
            indexes.forEach { index ->
                temp += "$index"+","
            }
            ActivityUtils.setBannerFeMalePos(requireContext(), temp)
        }

        var list = arrayListOf<CustomBookBean>()
        indexes.forEach {
            // Each stored position must still index banner_female.json.
            list.add(beans[it])
        }
        bannerAdapter = ImageCustomAdapter(list, requireContext())
        binding.banner.setAdapter(bannerAdapter)
        binding.banner.setIndicator(CircleIndicator(context))
        //设置下标宽度
        binding.banner.setIndicatorNormalWidth(DimenUtil.dpToPx(requireContext(),7.0))
        binding.banner.setIndicatorSelectedWidth(DimenUtil.dpToPx(requireContext(),7.0))
        binding.banner.setIndicatorSelectedColor(ContextCompat.getColor(requireContext(),R.color.yellow))
        val size: Float = DimenUtil.dpToPx(20, requireActivity())
        binding.banner.setBannerRound(size)

        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)

        binding.banner.setPageTransformer( AlphaPageTransformer())
        binding.banner.setOnBannerListener { data, position ->
            onBannerClick(data, position)
        }
        binding.banner.start()
    }

    private fun onBannerClick(data: Any, position: Int) {
        // The cast holds because the banner adapter was built from a list of CustomBookBean.
        SearchActivity.start(requireActivity(), (data as CustomBookBean).title, true)
        // The analytics event is sent after the search screen is started.
        MobclickAgent.onEvent(App.instance(),"BOOK_JINGXUAN_BANNER")
    }


    /**
     * initRankTop needs rankTopBeans filled in onCreateView. initFenLei must run before loadBooks,
     * because appendBooks dereferences fenLeiAdapter.
     */
    override fun initData() {
        // The footer and listeners are set before the first request, so that request's
        // finishLoadMore or no-more state has a footer to act on.
        initRefresh()
        initBangDan()
        initBanner()
        initRankTop()
        initFenLei()
        // Asks for the first page, with loadedCount at 0 as set in onCreateView.
        loadBooks()
    }



    private fun loadBooks() {

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because appendBooks touches views and adapters.
        BookApi.getInstance().getCategoryBooks(
            "female",
            sortKey,
            majorCategory,
            minorCategory,
            loadedCount,
            pageSize
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBook>>() {
                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription lets onRankTopClick and onDestroyView drop a
                    // response still in flight.
                    disposables.add(d)
                }

                override fun onNext(t: List<SearchBook>) {
                    // A non-empty page advances the offset by its size. For example, a first page
                    // of 20 moves loadedCount to 20, and a next page of 7 moves it to 27. An empty
                    // page, like an error, falls back to the bundled books.
                    if (t.isNotEmpty()) {
                        loadedCount += t.size
                        appendBooks(t)
                    } else loadLocalBooks()
                }

                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }
            })
    }

    private fun loadLocalBooks(){
        // The file name follows the current category. For example, majorCategory "科幻" opens
        // extraData/f_科幻.json.
        val inputStream = App.instance().assets.open("extraData${File.separator}f_${majorCategory}.json")
        val json = inputStream.use { it.readBytes() }.toString(charset = Charsets.UTF_8)
        val beans = JSON.parseArray(
             json,
            LocalTypeBean::class.java
        )
        // The bundled books are shuffled, so each fallback into an empty grid shows them in a new
        // order.
        beans.shuffle()

        var list = ArrayList<SearchBook>()
        beans.forEach {
            list.add(SearchBook().apply {
                name = it.name
                author = it.author
                bookUrl = it.bookUrl
                latestChapterTitle = it.latestChapterTitle
                coverUrl = it.coverUrl
                intro = it.intro
                // The bean's time is converted to a Long for SearchBook.
                time = it.time.toLong()
                kind = it.kind
                status = it.status
            })
        }


        // Fills only an empty list, and its books do not move loadedCount (the server's offset).
        appendBooks(if (searchBooks.isEmpty()) list else emptyList())
    }

    /**
     * An empty batch leaves the list unchanged.
     */
    private fun appendBooks(beans: List<SearchBook>) {
        // An empty batch marks the end of the list. This happens when the fallback finds the grid
        // already filled, so the end of server paging shows the footer's finished state. Further
        // load-more stays off until resetNoMoreData in onRankTopClick.
        if (beans.isEmpty()) {
            binding.swipeRefreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        // Ends the footer's loading state, so the next scroll to the bottom can trigger onLoadMore
        // again.
        binding.swipeRefreshLayout.finishLoadMore()
        allBooks.addAll(beans)


        searchBooks.addAll(beans)
         // Passes the same shared list, now holding the appended books, back to the adapter.
         fenLeiAdapter!!.setItems(searchBooks)
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, so no callback reaches the binding afterwards; the
        // composite stays usable for a recreated view.
        disposables.clear()
        super.onDestroyView()
    }

}

/*
 * Builds a book-discovery screen from four blocks: a rotating banner of three bundled picks, a
 * six-book ranking grid switched by a row of four tabs, a horizontal category strip, and a
 * two-column book grid that pages through the server. onCreateView reads the fragment arguments
 * and turns the category list into selectedMaleBeans. initView builds the tab row, and initData
 * wires refresh, the ranking grid, the banner, the strip and the grid before asking for the first
 * page. Paging state lives in major, offset and searchBooks, which a category switch resets
 * together. Failed or empty server pages fall back to a bundled JSON list for the current
 * category.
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
import api.BookApi
import appbar.AppBarHelper
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.BannerBean
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.FragmentJingxuanMaleBinding
import com.seldara.yedw.databinding.ItemRenqiBinding
import com.seldara.yedw.ui.adapter.BangDanAdapter
import com.seldara.yedw.ui.adapter.FenLeiAdapter
import com.seldara.yedw.ui.adapter.ImageCustomAdapter
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.ui.main.MainViewModel
import com.seldara.yedw.ui.main.fenlei.RankTopMaleAdapter
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.addItemSpacing
import com.seldara.yedw.utils.visible
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.widget.GridSpacingItemDecoration
import com.drake.brv.utils.setup
import com.google.android.material.appbar.AppBarLayout
import com.lapian.cleanphone.R
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.umeng.analytics.MobclickAgent
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.util.BannerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import com.alibaba.fastjson.JSON
import rx.BaseObserver
import utils.ActivityUtils
import util.DimenUtil

/**
 * 男生频道
 */
class JingXuanMaleFragment :
    BaseFragment(R.layout.fragment_jingxuan_male) {

    private val binding by viewBinding(FragmentJingxuanMaleBinding::bind)
    private val mainViewModel: MainViewModel by activityViewModels()
    private val bannerBeans: MutableList<BannerBean> = mutableListOf()
    private var bannerAdapter: ImageCustomAdapter? = null

    private var bangDanAdapter: BangDanAdapter? = null
    private var bangDanBooks: MutableList<CustomBookBean> = mutableListOf()

    //rxjava中的消除管理
    private val disposables = CompositeDisposable()


    private var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Category list taken from the fragment arguments; onCreateView filters it into
     * selectedMaleBeans and renames one entry in place.
     */
    private var maleBeans: List<CategoryListBean.MaleBean>? = null


    // 频道分类
    private val majorCategories = listOf(
        "科幻",
        "玄幻",
        "奇幻",
        "武侠",
        "仙侠",
        "都市",
        "游戏",
        "灵异",
        "历史",
        "军事", "职场", "体育", "轻小说"
    )


    private val femaleCategories = listOf(
        "古代言情",
        "现代言情",
        "青春校园",
        "玄幻奇幻",
        "武侠仙侠",
        "科幻",
    )
    /**
     * rankIcons and rankNames are paired by index. initView walks rankIcons, so rankNames
     * needs at least as many entries.
     */
    private val rankIcons = listOf(
        R.drawable.ic_renqi,
        R.drawable.ic_xinshu,
        R.drawable.ic_lianzai,
        R.drawable.ic_wanjie,
    )
    private val rankNames = listOf(
        "人气榜",
        "新书榜",
        "连载榜",
        "完结榜"
    )
    private var rankTopAdapter: RankTopMaleAdapter? = null

    /**
     * Categories shown in the horizontal strip, in majorCategories order; each appears once, and a
     * name missing from the arguments is skipped.
     */
    private val selectedMaleBeans: MutableList<CategoryListBean.MaleBean> = mutableListOf()

    /**
     * major is the category sent to the server and used to name the bundled fallback file;
     * initRankTop replaces it on every strip click.
     */
    private var major = ""
    private var minor = ""

    private val emptyText = ""

    private var type = ""

    private var sortType = 0

    private var fenLeiAdapter: FenLeiAdapter? = null
    private var searchBooks = mutableListOf<SearchBook>()
    /**
     * Collects every appended batch; unlike searchBooks it is not cleared when the category
     * changes.
     */
    private val loadedBooks = arrayListOf<SearchBook>()

    // 每页数据量设置为 20
    private val pageSize = 20
    /**
     * Counts the server's books appended since the last category switch (the bundled fallback's
     * are not counted). It is the start position of the next remote request.
     */
    private var offset = 0

    /**
     * newInstance packs its four values into the arguments under these keys, and onCreateView
     * reads them back with the same keys.
     */
    companion object Factory {
        private const val majorKey = "major"
        private const val minorKey = "minor"
        private const val typeKey = "type"
        private const val paramKey = "param"

        fun newInstance(
            param: ArrayList<CategoryListBean.MaleBean>,
            major: String,
            minor: String,
            type: String
        ): JingXuanMaleFragment {
            return JingXuanMaleFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(paramKey, param)
                    putString(majorKey, major)
                    putString(minorKey, minor)
                    putString(typeKey, type)
                }
            }
        }
    }

    /**
     * Models for the four ranking tabs, built by initView; exactly one has isCheck set, starting
     * with index 0, which matches the list initBangDan loads.
     */
    var rqBeans: MutableList<RQBean> = mutableListOf()


    /**
     * 加载书籍
     */
    private fun loadBooks() {
        // The strip shows the bean onCreateView renamed from "竞技" to "体育", so the request maps it
        // back to the server's name; every other category is sent unchanged.
        val finalMajor = if (major == "体育") {
            "竞技"
        } else {
            major
        }
        // Asks for pageSize books of the current category starting at offset; the result is
        // observed on the main thread because the callbacks touch views.
        BookApi.getInstance().getCategoryBooks(
            "male",
            type,
            finalMajor,
            minor,
            offset,
            pageSize
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBook>>() {
                // A non-empty page advances offset by its own size before appending, so a page of
                // 20 at offset 0 leaves offset at 20 for the next load-more.
                override fun onNext(bean: List<SearchBook>) {
                    // 如果请求到数据，则更新界面
                    if (bean.isNotEmpty()) {
                        offset += bean.size
                        appendBooks(bean)
                    } else {
                        // 如果没有数据，则从本地加载数据
                        loadLocalBooks()
                    }
                }

                // A failure leaves offset unchanged, so the next load-more asks for the same page
                // again after the fallback is shown.
                override fun onError(e: Throwable) {
                    // 如果网络请求失败，则从本地加载数据
                    loadLocalBooks()
                }

                override fun onSubscribe(d: Disposable) {
                    // 将订阅添加到CompositeDisposable中
                    disposables.add(d)
                }
            })
    }

    /**
     * Reads extraData/<major>.json from the app assets. AssetManager.open throws if no asset has
     * that name, so every entry in selectedMaleBeans needs a matching file. The list is shuffled
     * on every call. It fills only an empty list: once the list shows books it appends nothing, the
     * end. Its books do not move offset, which counts the server's books only.
     */
    private fun loadLocalBooks() {
        val availableBooks = mutableListOf<SearchBook>()
        //read all data from json file extraData/$major.json to List<SearchBook>
        val json = App.instance().assets.open("extraData${File.separator}${major}.json")
            .use { it.readBytes() }.toString(
                Charsets.UTF_8
            )
        // Each LocalTypeBean is copied field by field into a SearchBook, so the grid gets the same
        // type whichever source filled it.
        val localTypeBeans = JSON.parseArray(json, LocalTypeBean::class.java)
        //local data random order
        java.util.Collections.shuffle(localTypeBeans)
        localTypeBeans.forEach {
            val searchBook = SearchBook().apply {
                name = it.name
                author = it.author
                bookUrl = it.bookUrl
                latestChapterTitle = it.latestChapterTitle
                coverUrl = it.coverUrl
                intro = it.intro
                time = it.time.toLong()
                kind = it.kind
                status = it.status
            }
            availableBooks.add(searchBook)
        }
        // With an empty grid the whole shuffled file is shown. Otherwise an empty list reaches
        // appendBooks, which marks the footer as having no more data, ending paging for this
        // category.
        appendBooks(if (searchBooks.isEmpty()) availableBooks else emptyList())
    }


    /**
     * Fills the banner with three entries from the bundled banner file, reusing positions stored
     * through ActivityUtils so the same three appear each time once they are saved; a click
     * searches for the entry's title.
     */
    private fun initBanner() {
        var json = App.instance().assets.open("extraData${File.separator}banner_male.json")
            .use { it.readBytes() }.toString(
                Charsets.UTF_8
            )
        val allBanners: MutableList<CustomBookBean> =
            JSON.parseArray(json, CustomBookBean::class.java)

        //随机3个位置，范围是0-allBanners.size()-1 最终随机结果放在数组indexs中
        val indexs: IntArray = randomIndexes(3, allBanners.size)
        // A non-empty stored string replaces the fresh random positions; an empty one means none
        // were saved yet, and this run's positions are stored.
        val pos: String = ActivityUtils.getBannerMalePos(requireContext())
        if (pos.isNotEmpty()) {
            val oldIndexs = ActivityUtils.getBannerMalePos(requireContext())
            // The stored form ends in a comma, so "4,0,9," splits into "4", "0", "9" and an empty
            // string; the empty part is skipped, giving positions 4, 0 and 9.
            val indexsString: List<String> = oldIndexs.split(",")
            //将这些字符串解析后放入indexs
            for (i in indexsString.indices) {
                if (indexsString[i].isNotEmpty()) {
                    indexs[i] = indexsString[i].toInt()
                }
            }
        } else {
            // Builds that comma-terminated form, for example positions 2, 5, 1 become "2,5,1,".
            var indexsStr = ""
            indexs.forEach {
                indexsStr += "$it,"
            }
            //如果没有缓存的随机位置，就将随机位置存入缓存
            ActivityUtils.setBannerMalePos(requireContext(), indexsStr)
        }
        //从allBanners中取出indexs中的数据放入bannerKanShuBeans中
        val bannerKanShuBeans: MutableList<CustomBookBean> = mutableListOf()
        // Each position indexes allBanners directly, so every position must be below
        // allBanners.size.
        indexs.forEach {
            bannerKanShuBeans.add(allBanners[it])
        }


        bannerAdapter = ImageCustomAdapter(bannerKanShuBeans, requireContext())
        binding.banner.setAdapter(bannerAdapter)
        binding.banner.setIndicator(CircleIndicator(context))
        binding.banner.setIndicatorNormalWidth(
            DimenUtil.dpToPx(
                requireContext(),
                7.0
            )
        )

        //Indicator 设置选中小圆点的宽度
        binding.banner.setIndicatorSelectedWidth(
            DimenUtil.dpToPx(
                requireContext(),
                7.0
            )
        )
        binding.banner.setIndicatorSelectedColor(
            ContextCompat.getColor(requireContext(), R.color.yellow)
        )
        binding.banner.setBannerRound(DimenUtil.dpToPx(8, requireActivity()))
        binding.banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        binding.banner.setPageTransformer(AlphaPageTransformer())
        // The click handler casts data to CustomBookBean, the element type the adapter was given,
        // opens a search for its title and records an analytics event.
        binding.banner.setOnBannerListener { data, _ ->
            val bookname = (data as CustomBookBean).title
            SearchActivity.start(requireActivity(), bookname, true)
            MobclickAgent.onEvent(App.instance(), "BOOK_JINGXUAN_BANNER")
        }
        binding.banner.start()
    }


    /**
     * Sets up the two-column grid over searchBooks; appendBooks and the strip click change that
     * list and hand it back through setItems.
     */
    private fun initBookList() {
        binding.rvBangdanMaleTop.setHasFixedSize(true)
        binding.rvRankTop.setHasFixedSize(true)
        binding.rvBangdan.setHasFixedSize(true)

        fenLeiAdapter = FenLeiAdapter(requireActivity(), searchBooks)
        fenLeiAdapter!!.setOnClick { _, _, t: SearchBook ->
            val bookname = t.name
            SearchActivity.start(requireContext(), bookname, true)
        }
        binding.rvBooks.setAdapter(fenLeiAdapter)
        binding.rvBooks.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DimenUtil.dpToPx(context, 16.0),
                true
            )
        )
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        binding.rvBooks.setLayoutManager(gridLayoutManager)
        binding.rvBooks.setHasFixedSize(true)
    }

    private fun initRefresh() {
        // This is a static field of the footer class, so it blanks the no-more-data text for every
        // ClassicsFooter in the app, not just this one.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = ""
        val classicsFooter = ClassicsFooter(context)
        classicsFooter.setFinishDuration(500)
        binding.refreshLayout.setRefreshHeader(
            MaterialHeader(context).setColorSchemeColors(
                resources.getColor(
                    R.color.color_select
                )
            )
        )
        binding.refreshLayout.setRefreshFooter(classicsFooter)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        // Pull-to-refresh only reshuffles the ranking grid; the book list and offset are left as
        // they are.
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            refreshBangDan()
            refreshLayout.finishRefresh(300)
        }
        // Each load-more requests the next page at the current offset; appendBooks ends the
        // spinner with finishLoadMore or finishLoadMoreWithNoMoreData.
        binding.refreshLayout.setOnLoadMoreListener { loadBooks() }
    }


    /**
     * Shows six random books from the first ranking list in a three-column grid, two rows;
     * bangDanBooks keeps the full list so refreshBangDan can draw again from it.
     */
    private fun initBangDan() {
        val json = App.instance().assets.open("extraData${File.separator}male_rq.json")
            .use { it.readBytes() }.toString(
                Charsets.UTF_8
            )
        bangDanBooks = JSON.parseArray(json, CustomBookBean::class.java)
        // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
        val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
        val bangDanBooksNow = mutableListOf<CustomBookBean>()
        indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
        bangDanAdapter = BangDanAdapter(activity, bangDanBooksNow, 0)
        bangDanAdapter!!.setOnClick { v: View?, position: Int, t: CustomBookBean ->
            val bookname = t.title
            SearchActivity.start(requireActivity(), bookname, true)
        }
        //girdview adapter
        val gridLayoutManager = GridLayoutManager(context, 3)
        binding.rvBangdan.setLayoutManager(gridLayoutManager)
        binding.rvBangdan.setAdapter(bangDanAdapter)
    }

    /**
     * Clearing first keeps a recreated view from doubling the tabs, since rqBeans outlives the
     * view.
     */
    override fun initView() {
        rqBeans.clear() // a recreated view builds the tabs again
        // Tab i takes icon i and name i, so the first tab starts selected, in step with the list
        // initBangDan shows.
        rankIcons.forEachIndexed { i, _ ->
            val rq = RQBean()
            rq.pic = rankIcons[i]
            rq.name = rankNames[i]
            rq.isCheck = false
            if (i == 0) {
                rq.isCheck = true
            }

            rqBeans.add(rq)

        }
        binding.rvBangdanMaleTop.addItemSpacing(
            0,
            BannerUtils.dp2px(15.0f),
            0,
            0
        )
        binding.rvBangdanMaleTop.run {
            setup {
                addType<RQBean> { R.layout.item_renqi }
                onBind {
                    val binding = getBinding<ItemRenqiBinding>()
                    val item = getModel<RQBean>()
                    binding.ivPic.setBackgroundResource(item.pic)
                    binding.tvName.setText(item.name)

                    if (item.isCheck) {
                        binding.llBg.setBackgroundResource(R.drawable.ic_bg_checked)
                        binding.ivPic.setBackgroundTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#ffffff")
                            )
                        )
                        binding.tvName.setTextColor(resources.getColor(R.color.white))
                    } else {
                        binding.llBg.setBackgroundResource(R.drawable.card_e3d7c9_25)
                        binding.ivPic.setBackgroundTintList(
                            ColorStateList.valueOf(
                                Color.parseColor("#666666")
                            )
                        )
                        binding.tvName.setTextColor(Color.parseColor("#333333"))
                    }

                    // A click on the selected tab does nothing. Otherwise the ranking list for the
                    // tab's adapter position is loaded, and only the tab whose name matches is
                    // checked before all tabs redraw.
                    binding.llBg.setOnClickListener {
                        if (item.isCheck.not()) {
                            loadBangDanType(bindingAdapterPosition)
                            rqBeans.run {
                                forEachIndexed { i, _ ->
                                    rqBeans[i].isCheck = rqBeans[i].name == item.name
                                }
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }.models = rqBeans
        }

        // The button returns the grid to its first item and expands the app bar; the listener
        // below hides it again once the bar reports offset 0.
        binding.flToTop.setOnClickListener {
            binding.rvBooks.scrollToPosition(0)
            AppBarHelper.expand(binding.appBar, true)
        }

        // 给 AppBarLayout 设置滚动监听器
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                // 当列表回到顶部时，隐藏悬浮按钮
                binding.flToTop.gone()
            } else {
                // 当列表不在顶部时，显示悬浮按钮
                binding.flToTop.visible()
            }
        })

    }


    /**
     * Builds the horizontal category strip over selectedMaleBeans; a click switches major and
     * restarts paging from the first page.
     */
    private fun initRankTop() {
        rankTopAdapter = RankTopMaleAdapter(activity, selectedMaleBeans, true)
        rankTopAdapter!!.setOnClick { _: View?, position: Int, t: CategoryListBean.MaleBean ->
            if (rankTopAdapter != null) {
                try {
                    rankTopAdapter!!.setSelectedPosition(position)
                    binding.rvRankTop.scrollToPosition(position)
                    // Switching category cancels the request still in flight, clears the shown
                    // list, resets offset to 0 and the footer's "no more" before loading, so
                    // paging restarts at the first page of the new major.
                    disposables.clear()
                    searchBooks.clear()
                    fenLeiAdapter?.setItems(searchBooks)
                    major = t.name
                    offset = 0
                    binding.refreshLayout.resetNoMoreData()
                    loadBooks()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvRankTop.setLayoutManager(linearLayoutManager)
        binding.rvRankTop.setAdapter(rankTopAdapter)
    }


    /**
     * initBookList must run before any page arrives, because appendBooks dereferences
     * fenLeiAdapter with !!; loadBooks comes last so the grid exists for its result.
     */
    override fun initData() {
        initRefresh()
        initBangDan()
        initBanner()
        initRankTop()
        initBookList()
        loadBooks()
    }

    /**
     * 手动刷新
     */
    private fun refreshBangDan() {
        // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
        val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
        val bangDanBooksNow = mutableListOf<CustomBookBean>()
        indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
        // Draws from bangDanBooks, which loadBangDanType replaces, so a refresh reshuffles the
        // list of the tab chosen last.
        bangDanAdapter?.setItems(bangDanBooksNow)
    }

    /**
     * Tab 0 reads male_rq.json, 1 male_xs.json and 2 male_lz.json; every other position, including
     * a negative one, reads male_wj.json. Each branch keeps the full list in bangDanBooks and
     * shows six random entries.
     */
    private fun loadBangDanType(position: Int) {
        if (position == 0) {
            val json = App.instance().assets.open("extraData${File.separator}male_rq.json")
                .use { it.readBytes() }.toString(
                    Charsets.UTF_8
                )
            bangDanBooks = JSON.parseArray(json, CustomBookBean::class.java)
            // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
            val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
            val bangDanBooksNow = mutableListOf<CustomBookBean>()
            indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
            bangDanAdapter!!.setItems(bangDanBooksNow)
        } else if (position == 1) {
            val json = App.instance().assets.open("extraData${File.separator}male_xs.json")
                .use { it.readBytes() }.toString(
                    Charsets.UTF_8
                )
            bangDanBooks = JSON.parseArray(json, CustomBookBean::class.java)
            // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
            val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
            val bangDanBooksNow = mutableListOf<CustomBookBean>()
            indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
            bangDanAdapter!!.setItems(bangDanBooksNow)
        } else if (position == 2) {
            val json = App.instance().assets.open("extraData${File.separator}male_lz.json")
                .use { it.readBytes() }.toString(
                    Charsets.UTF_8
                )
            bangDanBooks = JSON.parseArray(json, CustomBookBean::class.java)
            // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
            val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
            val bangDanBooksNow = mutableListOf<CustomBookBean>()
            indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
            bangDanAdapter!!.setItems(bangDanBooksNow)
        } else {
            val json = App.instance().assets.open("extraData${File.separator}male_wj.json")
                .use { it.readBytes() }.toString(
                    Charsets.UTF_8
                )
            bangDanBooks = JSON.parseArray(json, CustomBookBean::class.java)
            // 随机6个位置，范围是0-bangDanBooks.size()-1 最终随机结果放在数组indexes中
            val indexes: IntArray = randomIndexes(6, bangDanBooks.size)
            val bangDanBooksNow = mutableListOf<CustomBookBean>()
            indexes.forEach { bangDanBooksNow.add(bangDanBooks[it]) }
            bangDanAdapter!!.setItems(bangDanBooksNow)
        }

    }

    /**
     * Both sources end here. An empty batch closes paging; a non-empty one ends the spinner and
     * grows searchBooks, which the grid shows.
     */
    private fun appendBooks(books: List<SearchBook>) {
        if (books.isEmpty()) { // 没有更多数据
            // An empty batch marks loading as finished. A server page has already advanced offset
            // by its size in loadBooks: offset 0 plus a page of 20 gives offset 20, so the next
            // request skips those 20.
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            binding.refreshLayout.finishLoadMore()
            loadedBooks.addAll(books)
            searchBooks.addAll(books)
            // The whole list is passed again, so the grid is redrawn from searchBooks after each
            // batch.
            fenLeiAdapter!!.setItems(searchBooks)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()
        observeEvent<String>("upBookToc") {
        }


    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
    }

    /**
     * Reads the arguments before the view exists, so major, type and the strip contents are ready
     * when initData runs.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments != null) {
            maleBeans = requireArguments().getParcelableArrayList(paramKey)
            // The !! calls require all three strings to be present. newInstance always puts them.
            major = requireArguments().getString(majorKey)!!
            minor = requireArguments().getString(minorKey)!!
            type = requireArguments().getString(typeKey)!!
            // A recreated view starts again at the first category, with an empty list.
            searchBooks.clear()
            offset = 0
            // Maps type to sortType: "hot" 0, "over" 1, "reputation" 2, "new" 3; any other value
            // leaves sortType as it was.
            when (type) {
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
            }


            // For each name in majorCategories, the first bean with that name is taken. For "体育",
            // a bean named "竞技" is renamed and taken instead, so arguments of 都市, 竞技 and 科幻 give a
            // strip of 科幻, 都市, 体育.
            selectedMaleBeans.clear()
            for (s in majorCategories) {
                for (maleBean in maleBeans!!) {
                    if (s == "体育" && maleBean.name.equals("竞技")) {
                        maleBean.name = "体育"
                        selectedMaleBeans.add(maleBean)
                        break
                    }
                    if (s == maleBean.name) {
                        selectedMaleBeans.add(maleBean)
                        break
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Disposing the pending request keeps a late response from reaching appendBooks, which reads
     * binding after the view is gone.
     */
    override fun onDestroyView() {
        // 取消所有网络请求 (clear keeps the composite usable for a recreated view)
        disposables.clear()
        super.onDestroyView()
    }
}

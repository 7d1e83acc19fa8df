/*
 * Shows a paged list of books for one category and gender taken from the intent, ordered by one of
 * four sort tabs. initConfig relies on the category and gender that initTitle reads. It then sets
 * up the header, the tabs and the list, and starts the first loadBooks. Each page comes from
 * BookApi on an IO thread and returns on the main thread to addBooks, which appends to books,
 * advances offset and pushes the whole list to the adapter. An empty or failed response falls back
 * to a bundled JSON asset for the category. A tab click resets the list, the offset and pending
 * requests, and pull-up load more fetches from the current offset.
 */
package com.seldara.yedw.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ActivityTypeBinding
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.seldara.yedw.widget.recycler.refresh.LoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.InputStream
import java.util.Collections
import com.lapian.cleanphone.R
import config.AppConfig
import api.BookApi
import rx.BaseObserver
import com.alibaba.fastjson.JSON

/**
 * The adapter click interface is implemented here, but row taps are handled by the listener that
 * initRecyclerView sets on SubCategoryAdapter.
 */
class FenLeiChildActivity : BaseActivity<ActivityTypeBinding>(), FenLeiChildAdapter.ItemClickListener {


    /**
     * Inflated in initRecyclerView and handed to the recycler as its error view together with a
     * no-data view.
     */
    private var errorView: View? = null


    override val binding by lazy { ActivityTypeBinding.inflate(layoutInflater) }

    /**
     * 书籍列表
     */
    private val books = ArrayList<SearchBook>()

    /**
     * 适配器
     */
    private var categoryAdapter: SubCategoryAdapter? = null

    /**
     * 常量定义
     */
    private val nameKey = "name"
    /**
     * Intent extra keys read in initTitle; the name extra becomes category, the gender extra
     * becomes gender.
     */
    private val genderKey = "gender"
    private val tabTitles = arrayOf("热门", "完结", "新书", "口碑")

    /**
     * 默认值
     */
    private var gender = "male"
    /**
     * Takes one of "hot", "new", "over" or "reputation"; updateTabs matches these exact strings,
     * and loadBooks sends the value as the server sort.
     */
    private var sort = "hot" // 默认热门排序
    /**
     * Used as the page title, as the server category after mapping, and unmapped as the asset file
     * name in loadLocalBooks.
     */
    private var category = ""
    private var keyword = ""
    /**
     * Count of books already shown from either source, sent as the start of the next page; every
     * tab click resets it to 0.
     */
    private var offset = 0
    /**
     * Requested per call; the end of the list is detected only by an empty page, never by a short
     * one.
     */
    private val pageSize = 20

    // 男频、女频分类
    private val maleCategories = listOf(
        "科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市",
        "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说"
    )

    private val femaleCategories = listOf(
        "古代言情", "现代言情", "青春校园",
        "玄幻奇幻", "武侠仙侠", "科幻"
    )
    override fun initData(savedInstanceState: Bundle?) {}

    override fun initTitle() {

        // Both are read here so that initConfig, which sets the title and tab visibility, and
        // loadBooks see them; gender also picks the asset file prefix.
        category = intent.getStringExtra(nameKey).toString()
        gender = intent.getStringExtra(genderKey).toString()


    }

    /**
     * Each loadBooks subscription is added in onSubscribe; tab clicks call clear(), which drops
     * pending requests but keeps the container usable, while onDestroy disposes it for good.
     */
    private val disposables = CompositeDisposable()
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun loadBooks() {
        // 映射分类名称
        val repository = BookApi.getInstance()

        // Only "体育" is renamed for the server; every other name is sent unchanged, and the local
        // fallback still uses the unmapped category.
        val serverCategory = if (category == "体育") "竞技" else category

        // Offset and pageSize are read at call time, so after two full pages of 20 the third call
        // asks from offset 40.
        repository.getCategoryBooks(gender, sort, serverCategory, keyword, offset, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBook>>() {
                override fun onNext(bean: List<SearchBook>) {
                    // An empty page goes to the local fallback, the same as an error; the fallback
                    // then adds data only while offset is still 0.
                    if (bean.isNotEmpty()) {
                        addBooks(bean)

                    } else {
                        loadLocalBooks()
                    }
                }

                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }

                // The subscription is registered so that a tab change or destroy can cut off a
                // response that has not arrived yet.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }
            })
    }

    override fun initObservers() {
        binding.back.setOnClickListener { finish() }
        // 热门标签点击
        binding.hot.setOnClickListener {
            // The adapter, books, offset and any request still in flight are all cleared before
            // loading. Otherwise the new sort would continue at the old offset and be appended
            // below the previous sort's books.
            sort = "hot"
            // Tabs are restyled before the list is cleared, so the highlight changes even while
            // the new request is pending.
            updateTabs(sort)
            categoryAdapter?.clear()
            books.clear()
            offset = 0
            disposables.clear()
            loadBooks()
        }
        // 新书标签点击
        binding.tvXinshu.setOnClickListener {
            sort = "new"
            updateTabs(sort)
            categoryAdapter?.clear()
            books.clear()
            offset = 0
            disposables.clear()
            loadBooks()
        }

        // 完结标签点击
        binding.over.setOnClickListener {
            sort = "over"
            updateTabs(sort)
            categoryAdapter?.clear()
            books.clear()
            offset = 0
            disposables.clear()
            loadBooks()
        }

        // 口碑标签点击
        binding.reputation.setOnClickListener {
            sort = "reputation"
            updateTabs(sort)
            categoryAdapter?.clear()
            books.clear()
            offset = 0
            disposables.clear()
            loadBooks()
        }
    }


    @SuppressLint("RestrictedApi")
    private fun loadLocalBooks() {

        // The asset path is extraData/<category>.json for "male" and extraData/f_<category>.json
        // for any other gender; for example, gender "female" with category "科幻" opens
        // extraData/f_科幻.json.
        val inputStream: InputStream = if (gender == "male") {
            App.instance().getAssets().open("extraData" + File.separator + category + ".json")
        } else {

            App.instance().getAssets().open("extraData" + File.separator + "f_" + category + ".json")
        }

        // use closes the asset stream after the bytes are read, and the bytes are decoded as
        // UTF-8.
        val json = inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        val jsonBean = JSON.parseArray(json, LocalTypeBean::class.java)
        // Shuffled in place, so the fallback list comes out in a different order on each load.
        Collections.shuffle(jsonBean)
        val searchBookList = ArrayList<SearchBook>()

        // Each parsed LocalTypeBean is copied field by field into a SearchBook, with time
        // converted to Long.
        for (bean in jsonBean) {
            val searchBook = SearchBook()
            searchBook.name = bean!!.name
            searchBook.author = bean.author
            searchBook.bookUrl = bean.bookUrl
            searchBook.latestChapterTitle = bean.latestChapterTitle
            searchBook.coverUrl = bean.coverUrl
            searchBook.intro = bean.intro
            searchBook.time = bean.time.toLong()
            searchBook.kind = bean.kind
            searchBook.status = bean.status
            searchBookList.add(searchBook)
        }


        // The whole file fills only an empty list (offset grows by its size, as for a server
        // page); past the first page nothing is added, the end of the list.
        addBooks(if (offset == 0) searchBookList else emptyList())
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initConfig() {


        // 设置标题
        binding.title.text = category

        // Night theme gets the transparent card behind the header; otherwise the category header
        // image is used.
        if (AppConfig.isNightTheme ) {
            binding.header.background = resources.getDrawable(R.drawable.card_tran)
        } else {
            binding.header.background = resources.getDrawable(R.drawable.bg_fenlei_child_top)
        }

        // For the female categories "青春校园" and "同人" the new-books tab is hidden; in all other
        // cases it is made visible explicitly.
        if (gender == "female" && (category == "青春校园" || category == "同人")) {

            binding.tvXinshu.gone()
        } else {
            binding.tvXinshu.visible()
        }


        // 更新标签选中状态
        updateTabs(sort)

        // 设置RecyclerView
        initRecyclerView()
        // 加载数据
        loadBooks()
    }

    private fun initRecyclerView() {

        categoryAdapter = SubCategoryAdapter(this)

        binding.recyclerView.setAdapter(categoryAdapter, LinearLayoutManager(this))
        // Inflated without a parent, so its root layout params are not applied until the recycler
        // attaches it.
        errorView = LayoutInflater.from(this).inflate(R.layout.view_refresh_error, null)
        binding.recyclerView.setEmptyAndErrorViews(
            LayoutInflater.from(this@FenLeiChildActivity).inflate(
                R.layout.view_refresh_no_data, null
            ), errorView
        )


        // Looks the name up in books by position; this works because addBooks hands the adapter
        // this same list in the same order.
        categoryAdapter!!.setItemClickListener { _, position ->
            SearchActivity.start(this@FenLeiChildActivity, books[position].name, true)

        }

        // 上拉加载监听
        binding.recyclerView.setLoadMoreListener(object : LoadMoreListener {
            // Left empty, so a pull to refresh does not reload anything.
            override fun onRefresh() {
            }

            // Requests the next page from the current offset with the current sort.
            override fun onLoadMore() {
                loadBooks()
            }
        })
    }

    @SuppressLint("ResourceAsColor", "UseCompatLoadingForDrawables")
    private fun updateTabs(sort: String) {
        // The selected tab gets color_fefefe and its own shape (left for hot, right for
        // reputation, center for the middle two); the others get color_666666 and card_tran. Any
        // other string leaves the tabs unchanged.
        when (sort) {

            "new" -> {
                binding.hot.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.tvXinshu.apply {
                    setTextColor(getResources().getColor(R.color.color_fefefe))
                }
                binding.over.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.reputation.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.hot.background = getResources().getDrawable(R.drawable.card_tran)
                binding.tvXinshu.background = getResources().getDrawable(R.drawable.card_type_center)
                binding.over.background = getResources().getDrawable(R.drawable.card_tran)
                binding.reputation.background = getResources().getDrawable(R.drawable.card_tran)

            }


            "hot" -> {
                binding.hot.apply {
                    setTextColor(getResources().getColor(R.color.color_fefefe))
                }
                binding.tvXinshu.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.over.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.reputation.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.hot.background = getResources().getDrawable(R.drawable.card_type_left)
                binding.tvXinshu.background = getResources().getDrawable(R.drawable.card_tran)
                binding.over.background = getResources().getDrawable(R.drawable.card_tran)
                binding.reputation.background = getResources().getDrawable(R.drawable.card_tran)

            }

            "over" -> {
                binding.hot.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.tvXinshu.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.over.apply {
                    setTextColor(getResources().getColor(R.color.color_fefefe))
                }
                binding.reputation.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.hot.background = getResources().getDrawable(R.drawable.card_tran)
                binding.tvXinshu.background = getResources().getDrawable(R.drawable.card_tran)
                binding.over.background = getResources().getDrawable(R.drawable.card_type_center)
                binding.reputation.background = getResources().getDrawable(R.drawable.card_tran)

            }

            "reputation" -> {
                binding.hot.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.tvXinshu.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.over.apply {
                    setTextColor(getResources().getColor(R.color.color_666666))
                }
                binding.reputation.apply {
                    setTextColor(getResources().getColor(R.color.color_fefefe))
                }
                binding.hot.background = getResources().getDrawable(R.drawable.card_tran)
                binding.tvXinshu.background = getResources().getDrawable(R.drawable.card_tran)
                binding.over.background = getResources().getDrawable(R.drawable.card_tran)
                binding.reputation.background = getResources().getDrawable(R.drawable.card_type_right)
            }
        }
    }

    private fun addBooks(newBooks: List<SearchBook>) {
        // An empty list only sets both recycler states to (true, true) and leaves books, offset
        // and the adapter untouched.
        if (newBooks.isEmpty()) {
            binding.recyclerView.setRefreshState(true, true)
            binding.recyclerView.setLoadMoreState(true, true)
            return
        }


        binding.recyclerView.setLoadMoreState(false, true)
        binding.recyclerView.setRefreshState(false, true)
        books.addAll(newBooks)
        // Grows by the number actually received; for example, 20 followed by 17 gives 37.
        offset += newBooks.size
        // The whole accumulated list is passed, not just newBooks, together with the ADD update
        // type.
        categoryAdapter!!.updateData(SubCategoryAdapter.UpdateType.ADD, books)

    }

    override fun onBookClick(name: String, author: String) {
        TODO("Not yet implemented")
    }

    override fun isUpdateEnabled(): Boolean {
        return true
    }
}

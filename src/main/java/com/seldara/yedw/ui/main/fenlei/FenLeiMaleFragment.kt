/*
 * Shows male-genre category tabs beside a paged list of books for the selected tab. onCreateView
 * reads the arguments and builds the tabs in maleCategories order. initView then sets up both
 * lists and asks for the first page. requestBooks fetches a page from BookApi off the main thread,
 * and appendBooks adds it to books and advances offset. An empty or failed page falls back to
 * loadLocalData, which reads a bundled JSON asset. Tapping a tab resets books and offset and
 * cancels pending requests through the shared disposables.
 */
package com.seldara.yedw.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.CategoryListBean.MaleBean
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.FragmentFenleiMaleBinding
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.widget.recycler.refresh.LoadMoreListener
import com.lapian.cleanphone.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import rx.BaseObserver
import api.BookApi

class FenLeiMaleFragment : BaseFragment(R.layout.fragment_fenlei_male) {

    companion object {
        private val KEY_PARAM: String = "param"
        private val KEY_MAJOR: String = "major"
        private val KEY_MINOR: String = "minor"
        private val KEY_TYPE: String = "type"

        /**
         * onCreateView reads these values back with !!, so all three strings must stay non-null,
         * as this signature makes them.
         */
        fun newInstance(maleBeans: ArrayList<MaleBean>, major: String, minor: String, type: String): FenLeiMaleFragment {
            val fragment = FenLeiMaleFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_PARAM, maleBeans)
            bundle.putString(KEY_MAJOR, major)
            bundle.putString(KEY_MINOR, minor)
            bundle.putString(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Binds to requireView(), so it can only be used while the fragment has a view.
     */
    private val binding by viewBinding { fragment: Fragment -> FragmentFenleiMaleBinding.bind(fragment.requireView()) }
    var maleBeans: List<MaleBean>? = null

    private val TAG: String = "FenLeiMaleFragment"
    private val emptyNames: Array<String> = arrayOf()
    /**
     * Sets both which server categories become tabs and their order; a bean whose name is not
     * listed here gets no tab.
     */
    private val maleCategories: List<String> = listOf(
        "科幻",
        "玄幻",
        "奇幻",
        "武侠",
        "仙侠",
        "都市",
        "游戏",
        "灵异",
        "历史",
        "军事",
        "职场",
        "体育",
        "轻小说"
    )
    private val femaleCategories: List<String> = listOf(
        "古代言情",
        "现代言情",
        "青春校园",
        "玄幻奇幻",
        "武侠仙侠",
        "科幻"
    )

    /**
     * Filled in parallel: tabBeans[i] and fragments[i] describe the same category, in
     * maleCategories order.
     */
    private val tabBeans: ArrayList<MaleBean> = ArrayList()
    private val fragments: ArrayList<Fragment> = ArrayList()

    var majorCategory: String = ""
    var minorCategory: String = ""
    private val blank: String = ""
    var sortType: String = ""
    var sortOrder: Int = 0

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun observeEvents() {

    }

    private var topAdapter: RankTopMaleAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var bookAdapter: SubCategoryAdapter? = null
    private var errorView: View? = null

    private val books: ArrayList<SearchBook> = ArrayList()
    /**
     * Number of books already appended; it is sent as the paging offset and, when 0, lets
     * loadLocalData fill the list.
     */
    private var offset: Int = 0

    private val PAGE_SIZE: Int = 20
    /**
     * Holds every request's subscription so that onDestroyView and onRankClick can cancel the ones
     * still pending.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("NotifyDataSetChanged")
    override fun onMultiWindowModeChanged() {
        super.onMultiWindowModeChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending requests so their callbacks never reach the binding after the view is
        // gone; a recreated view requests again.
        disposables.clear()
    }

    /**
     * The adapters must exist before requestBooks, because appendBooks dereferences bookAdapter
     * with !!.
     */
    override fun initView() {
        setupRankList()
        setupBookList()
        requestBooks()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            maleBeans = requireArguments().getParcelableArrayList(KEY_PARAM)
            majorCategory = requireArguments().getString(KEY_MAJOR)!!
            minorCategory = requireArguments().getString(KEY_MINOR)!!
            sortType = requireArguments().getString(KEY_TYPE)!!
            // Maps the sort type to a number passed to each tab fragment: hot 0, over 1,
            // reputation 2, new 3; any other value leaves sortOrder unchanged, so 0 on a fresh
            // instance.
            when (sortType) {
                "hot" -> {
                    sortOrder = 0
                }
                "over" -> {
                    sortOrder = 1
                }
                "reputation" -> {
                    sortOrder = 2
                }
                "new" -> {
                    sortOrder = 3
                }
            }
            // keep the genre order of maleCategories; the server calls "体育" "竞技". A recreated view
            // builds the tabs again from the first category.
            fragments.clear()
            tabBeans.clear()
            books.clear()
            offset = 0
            // For example, maleBeans named [都市, 竞技, 科幻] yield tabs [科幻, 都市, 体育]. Each category
            // takes only the first bean that matches, and maleBeans!! throws if the arguments lack
            // the list.
            for (item in maleCategories) {
                for (bean in maleBeans!!) {
                    if (item == "体育" && bean.name == "竞技") {
                        // Renames the bean object itself, so the argument list now holds 体育;
                        // requestBooks maps it back to 竞技 for the server.
                        bean.name = "体育"
                        val rankAllTypeCategoryFragment = RankAllTypeCategoryFragment.newInstance(bean.name, "male", sortOrder)
                        fragments.add(rankAllTypeCategoryFragment)
                        tabBeans.add(bean)
                        break
                    }
                    if (item == bean.name) {
                        val rankAllTypeCategoryFragment = RankAllTypeCategoryFragment.newInstance(bean.name, "male", sortOrder)
                        fragments.add(rankAllTypeCategoryFragment)
                        tabBeans.add(bean)
                        break
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupRankList() {

        // The adapter is given tabBeans, the list filled in onCreateView, so its rows follow the
        // tab order.
        topAdapter = RankTopMaleAdapter(activity, tabBeans, true)
        topAdapter!!.setOnClick { view, position, maleBean -> onRankClick(view, position, maleBean) }

        layoutManager = LinearLayoutManager(activity)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        binding.rvCategory.layoutManager = layoutManager
        binding.rvCategory.adapter = topAdapter
    }

    private fun setupBookList() {
        bookAdapter = SubCategoryAdapter(requireActivity(), true)
        binding.rvBooks.setAdapter(bookAdapter, LinearLayoutManager(requireActivity()))
        val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_refresh_no_data, null)
        errorView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_refresh_error, null)
        binding.rvBooks.setEmptyAndErrorViews(emptyView, errorView)

        // The clicked position indexes this.books, which matches the adapter because appendBooks
        // hands it that same list.
        bookAdapter!!.setItemClickListener { view, position -> onBookClick(view, position) }
        binding.rvBooks.setLoadMoreListener(object : LoadMoreListener {
            override fun onRefresh() {
            }

            // Each load-more asks for the page starting at the current offset; for example, after
            // 40 books it requests offset 40 with PAGE_SIZE 20.
            override fun onLoadMore() {
                requestBooks()
            }
        })
    }

    private fun onBookClick(view: View, position: Int) {
        SearchActivity.start(requireContext(), books[position].name, true)
    }

    private fun onRankClick(view: View, position: Int, maleBean: MaleBean) {
        try {
            if (topAdapter != null) {
                // Marks and scrolls to the tapped tab before the book list is reset, so the
                // highlight changes even if the request later fails; any exception here is only
                // printed.
                topAdapter!!.setSelectedPosition(position)
                binding.rvCategory.scrollToPosition(position)
                // The tab name becomes the category used by both requestBooks and loadLocalData.
                majorCategory = maleBean.name
                bookAdapter?.clear()
                books.clear()
                // A new category starts again from the first page; a request still in flight for
                // the old one is cancelled.
                offset = 0
                disposables.clear()
                requestBooks()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the category under its server name: with majorCategory 体育 the request carries 竞技,
     * while every other name is sent unchanged.
     */
    fun requestBooks() {
        BookApi.getInstance().getCategoryBooks(
            "male",
            sortType,
            if (majorCategory == "体育") "竞技" else majorCategory,
            minorCategory,
            offset,
            PAGE_SIZE
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBook>>() {
                override fun onNext(books: List<SearchBook>) {
                    // An empty page is treated like a failure and falls back to the bundled list,
                    // which fills only an empty list; past the first page it ends the list.
                    if (books.isNotEmpty()) {
                        appendBooks(books)
                    } else {
                        loadLocalData()
                    }
                }

                override fun onError(e: Throwable) {
                    loadLocalData()
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription here is what lets disposables.clear() drop the
                    // callbacks of a request that is still pending.
                    disposables.add(d)
                }
            })
    }

    // falls back to the book list bundled in assets for the current category
    fun loadLocalData() {
        // Builds the asset path from the display name, e.g. extraData/体育.json, without the 竞技
        // mapping used for the server.
        val sb = StringBuilder()
        sb.append("extraData")
        sb.append(File.separator)
        sb.append(majorCategory)
        sb.append(".json")
        // Reads the whole asset as UTF-8 text before fastjson parses it into LocalTypeBean items.
        val json = App.instance().assets.open(sb.toString()).use { String(it.readBytes(), Charsets.UTF_8) }
        val localTypeBeans = JSON.parseArray(json, LocalTypeBean::class.java)
        // Shuffles the bundled books, so their order varies from one fallback to the next.
        Collections.shuffle(localTypeBeans)
        val newBooks: ArrayList<SearchBook> = ArrayList()
        localTypeBeans.forEach {
            val searchBook = SearchBook()
            searchBook.name = it.name
            searchBook.author = it.author
            searchBook.bookUrl = it.bookUrl
            searchBook.latestChapterTitle = it.latestChapterTitle
            searchBook.coverUrl = it.coverUrl
            searchBook.intro = it.intro
            // Each bundled book is copied field by field into a SearchBook, with time widened to
            // Long.
            searchBook.time = it.time.toLong()
            searchBook.kind = it.kind
            searchBook.status = it.status
            newBooks.add(searchBook)
        }

        // Bundled books are used only for the first page. With offset 20, an empty list is passed
        // instead, which ends paging rather than repeating books.
        appendBooks(if (offset == 0) newBooks else emptyList())
    }

    private fun appendBooks(books: List<SearchBook>) {
        // An empty page sets both refresh and load-more state with a first flag of true and adds
        // nothing, so offset stays as it is.
        if (books.isEmpty()) {
            binding.rvBooks.setRefreshState(true, true)
            binding.rvBooks.setLoadMoreState(true, true)
            return
        }
        binding.rvBooks.setLoadMoreState(false, true)
        binding.rvBooks.setRefreshState(false, true)
        this.books.addAll(books)
        // Advances by the number actually received: 20 books at offset 0 give 20; a short page of
        // 7 then gives 27.
        offset += books.size
        // Hands the adapter the whole accumulated list, not just the new page.
        bookAdapter!!.updateData(SubCategoryAdapter.UpdateType.ADD, this.books)
    }
}

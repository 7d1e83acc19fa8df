/*
 * Shows a two-pane category browser: a list of category beans on one side and a paged book list
 * for the selected category on the other, with requests sent for "female". onCreateView reads the
 * beans, major, minor and type from the arguments, turns type into a sort code, and builds
 * rankBeans and matching child fragments. initView then sets up both adapters and asks for the
 * first page. Each request runs through BookApi on an IO thread and delivers on the main thread.
 * An empty or failed result falls back to a shuffled JSON asset for the current major. page holds
 * the number of books received so far and is sent as the offset of the next request, while
 * disposables holds the live subscriptions so a category switch or view teardown can cancel them.
 */
package com.seldara.yedw.ui.main.fenlei

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import api.BookApi
import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.bean.CategoryListBean
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.FragmentFenleiFemaleBinding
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

class FenLeiFeMaleFragment :
    BaseFragment(R.layout.fragment_fenlei_female) {
    private val fragmentTag = "FenLeiFeMaleFragment" // 定义默认Tag
    val binding by viewBinding { FragmentFenleiFemaleBinding.bind(it.requireView()) }
    private val titleArray: Array<String> = arrayOf()
    private var maleBeans: List<CategoryListBean.MaleBean>? = null
    private val maleCategories: List<String> = listOf(
        "科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场",
        "体育", "轻小说"
    )
    private val femaleCategories: List<String> = listOf("古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻")
    /**
     * The rank adapter is built over this same list, so the ordered beans added in onCreateView
     * are what it shows.
     */
    private val rankBeans = ArrayList<CategoryListBean.MaleBean>()
    private val fragments = ArrayList<Fragment>()
    private var rankAdapter: RankTopFeMaleAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var major = ""
    private var minor: String = ""
    private val blank = ""
    private var type = ""
    private var sortType = 0 //排序/过滤类型，0-最热，1-完结，2-口碑，3-最新
    private var subAdapter: SubCategoryAdapter? = null
    private var errorView: View? = null
    private val books = ArrayList<SearchBook>()
    /**
     * This is an item offset, not a page index: after two full pages of 20 it is 40.
     */
    private var page = 0
    private val pageSize = 20
    private val disposables = CompositeDisposable()
    companion object {
        private val majorKey = "major"
        private val minorKey = "minor"
        private val typeKey = "type"
        private val paramKey = "param"
        // Each value is stored under a companion key that onCreateView reads back with !!, so a
        // key renamed on only one side makes those reads throw.
        fun newInstance(
            maleBeans: ArrayList<CategoryListBean.MaleBean>, major: String,
            minor: String, type: String
        ): FenLeiFeMaleFragment {
            val fragment = FenLeiFeMaleFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(paramKey, maleBeans)
            bundle.putString(majorKey, major)
            bundle.putString(minorKey, minor)
            bundle.putString(typeKey, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both adapters must exist before fetchBooks, because showBooks dereferences subAdapter with
     * !! when the result arrives.
     */
    override fun initView() {
        setupRankAdapter()
        setupSubAdapter()
        fetchBooks()
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun refreshData() {
        super.refreshData()
    }

    private fun setupRankAdapter() {
        rankAdapter = RankTopFeMaleAdapter(activity, rankBeans, true)
        // The clicked row becomes the selected one and is scrolled into view before its name
        // becomes the new major.
        rankAdapter!!.setOnClick { view: View?, position: Int, bean: CategoryListBean.MaleBean? ->
            try {
                if (rankAdapter != null) {
                    rankAdapter!!.setSelectedPosition(position)
                    binding.rankRecyclerView.scrollToPosition(position)
                    // Switching category resets the offset to 0, clears the visible list and cancels
                    // a request still in flight before the new request.
                    major = bean!!.name
                    subAdapter?.clear()
                    books.clear()
                    page = 0
                    // clear disposes the current subscriptions but leaves the composite usable, so
                    // the fetch that follows can still register its own.
                    disposables.clear()
                    fetchBooks()
                }
            } catch (e: java.lang.Exception) {
                // A failure anywhere in the switch, including a null bean, is only printed and the
                // click has no further effect.
                e.printStackTrace()
            }
        }
        layoutManager = LinearLayoutManager(activity)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        binding.rankRecyclerView.layoutManager = layoutManager
        binding.rankRecyclerView.adapter = rankAdapter
    }

    private fun setupSubAdapter() {
        subAdapter = SubCategoryAdapter(requireActivity(), false)
        binding.bookRefreshView.setAdapter(subAdapter, LinearLayoutManager(requireActivity()))
        // The error view is kept in a field, while the no-data view is inflated inline and passed
        // straight in.
        errorView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_refresh_error, null)
        binding.bookRefreshView.setEmptyAndErrorViews(LayoutInflater.from(requireActivity()).inflate(R.layout.view_refresh_no_data, null), errorView)
        // position indexes books, which stays in step with the adapter because showBooks always
        // hands it that same list.
        subAdapter!!.setItemClickListener { _, position ->
            SearchActivity.start(requireContext(), books[position].name, true)
        }
        binding.bookRefreshView.setLoadMoreListener(object : LoadMoreListener {
            // Each load-more request uses the current page offset, while onRefresh does nothing.
            override fun onLoadMore() = fetchBooks()
            override fun onRefresh() {

            }
        })
    }

    private fun fetchBooks() {
        // Only the major "体育" is sent as "竞技"; every other major and minor is passed through
        // unchanged, with pageSize fixed at 20.
        BookApi.getInstance().getCategoryBooks("female", type, if (major == "体育") "竞技" else major, minor, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<List<SearchBook>>() {
                override fun onNext(bean: List<SearchBook>) {
                    // An empty server page is not treated as the end of the list; it goes to the
                    // asset fallback like an error does.
                    if (bean.isNotEmpty()) {
                        showBooks(bean)
                    } else {
                        loadLocalBooks()
                    }
                }

                override fun onError(e: Throwable) {
                    loadLocalBooks()
                }

                override fun onSubscribe(d: Disposable) {
                    // Registering here lets a category switch or onDestroyView cancel this request
                    // before its callback touches the list.
                    disposables.add(d)
                }
            })
    }

    private fun showBooks(fenLeiData: List<SearchBook>) {
        // An empty page leaves books and page untouched, so the next load-more asks for the same
        // offset again.
        if (fenLeiData.isEmpty()) {
            binding.bookRefreshView.setLoadMoreState(true, true)
            binding.bookRefreshView.setRefreshState(true, true)
            return
        }
        binding.bookRefreshView.setRefreshState(false, true)
        binding.bookRefreshView.setLoadMoreState(false, true)
        books.addAll(fenLeiData)
        // For example, a first page of 20 books moves the offset from 0 to 20 for the next call.
        page += fenLeiData.size
        // The whole accumulated list is passed with ADD, not just the new page.
        subAdapter!!.updateData(SubCategoryAdapter.UpdateType.ADD, books)
    }

    private fun loadLocalBooks() {
        val assetManager = App.instance().assets
        // For major 科幻 this opens extraData/f_科幻.json; AssetManager.open throws an IOException if
        // no asset exists for that major.
        val content = assetManager.open("extraData" + File.separator + "f_" + major + ".json").use { it.readBytes() }
        val localData = JSON.parseArray(String(content), LocalTypeBean::class.java)
        // The order is shuffled so each fallback shows the local books in a different order.
        Collections.shuffle(localData)
        val localBooks: MutableList<SearchBook> = ArrayList()
        for (bean in localData!!) {
            val searchBook = SearchBook()
            searchBook.name = bean.name
            searchBook.author = bean.author
            searchBook.bookUrl = bean.bookUrl
            searchBook.latestChapterTitle = bean.latestChapterTitle
            searchBook.coverUrl = bean.coverUrl
            searchBook.intro = bean.intro
            // time is converted with toLong, so a value that is not numeric throws here.
            searchBook.time = bean.time.toLong()
            searchBook.kind = bean.kind
            searchBook.status = bean.status
            localBooks.add(searchBook)
        }
        // Local books fill only the first page. With 30 local entries, page moves from 0 to 30,
        // and later fallbacks pass an empty list that takes the empty branch of showBooks.
        showBooks(if (page == 0) localBooks else emptyList())
    }

    override fun initData() {
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (arguments != null) {
            maleBeans = requireArguments().getParcelableArrayList(paramKey)
            // All three strings are required. newInstance always writes them.
            major = requireArguments().getString(majorKey)!!
            minor = requireArguments().getString(minorKey)!!
            type = requireArguments().getString(typeKey)!!
            // Unknown or empty type values keep the current sortType, which is 0 on a new
            // instance.
            sortType = when (type) {
                "new" -> 3
                "over" -> 1
                "hot" -> 0
                "reputation" -> 2
                else -> sortType
            }
            // The outer loop follows femaleCategories, so rankBeans come out in that fixed order.
            // Only the first bean with each name is taken. fragments and rankBeans grow together,
            // so their indices stay aligned. A recreated view builds them again from the first
            // category.
            fragments.clear()
            rankBeans.clear()
            books.clear()
            page = 0
            for (category in femaleCategories) {
                // Beans whose names are not in femaleCategories are skipped, so rankBeans can be
                // shorter than maleBeans.
                for (bean in maleBeans!!) {
                    if (category == bean.name) {
                        fragments.add(
                            RankAllTypeCategoryFragment.newInstance(
                                bean.name, "female", sortType
                            )
                        )
                        rankBeans.add(bean)
                        break
                    }
                }
            }
        }
        // Fields are filled before the base class creates the view, so initView later sees
        // complete rankBeans.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending category request so its callback never reaches the binding after the
        // view is gone; a recreated view fetches again.
        disposables.clear()
    }
}

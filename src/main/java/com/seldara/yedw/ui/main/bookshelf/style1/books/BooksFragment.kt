/*
 * Shows one bookshelf group as a list or grid of books streamed from the database, with a row of
 * three random recommendations read from a JSON asset, a search box and a selection mode for
 * removing or downloading books. The group id travels through the fragment arguments into
 * upRecyclerData, which picks a DAO flow, sorts each emission by a stored preference and pushes it
 * into the adapter. The selection lives in adapter.selectedUrls, and the download state lives in
 * adapter.downloadUrls, mirrored in MainActivity.downloadingUrls. LiveEventBus events from other
 * screens drive removal, downloading and refreshes, and this fragment posts SELECT_SIZE and
 * main_show back. setupAdapter must run before upRecyclerData and before any event handler,
 * because they all dereference adapter with !!.
 */
package com.seldara.yedw.ui.main.bookshelf.style1.books

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.event.DownloadEvent
import com.seldara.yedw.databinding.FragmentBooksBinding
import com.seldara.yedw.ui.adapter.TuiJianAdapter
import com.seldara.yedw.ui.book.audio.AudioPlayActivity
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.ui.main.MainViewModel
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import com.seldara.yedw.utils.visible
import com.seldara.yedw.widget.GridSpacingItemDecoration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.lapian.cleanphone.R
import download.BookDownloader
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import util.AppLogger
import popup.BooksPopupMenu
import theme.ScreenInfo
import utils.BookNameCollator
import util.DimenUtil
import utils.ActivityUtils
import util.ToastUtils
import util.getPrefBoolean
import util.getPrefInt
import util.putPrefBoolean
import java.io.File

/**
 * Implements BaseBooksAdapter.CallBack, so the adapter's rows send clicks and bookshelf queries
 * back to this fragment.
 */
class BooksFragment() : BaseFragment(R.layout.fragment_books),
    BaseBooksAdapter.CallBack{

    /**
     * Bound lazily from requireView, so it may only be touched while the fragment's view exists.
     */
    private val binding by viewBinding { fragment: BooksFragment ->
        FragmentBooksBinding.bind(fragment.requireView())
    }

    private fun emptyHook() {
    }

    /**
     * Replaced by setupAdapter on every layout toggle. Selection and download sets held by an old
     * adapter are discarded with it, and upRecyclerData refills the download set from
     * ActivityUtils.getDownloadUrls.
     */
    private var adapter: BaseBooksAdapter<*>? = null

    private val books: MutableList<Book> = mutableListOf()

    private val tag = "BooksFragment"

    private val viewModel: MainViewModel by activityViewModels()

    private var popup: BooksPopupMenu? = null

    /**
     * Filled from the "position" argument in onFragmentCreated.
     */
    private var position: Int = 0

    /**
     * Picks the flow in upRecyclerData: -1 to -4 map to fixed DAO queries and any other value to
     * flowByGroup. It keeps -1 (flowAll) when no argument is present.
     */
    private var groupId: Long = -1L

    /**
     * Set in onCreate by a hard cast, so hosting this fragment in any other activity throws a
     * ClassCastException.
     */
    private var mainActivity: MainActivity? = null

    /**
     * Holds the running collection, so that each upRecyclerData call can cancel the previous one
     * before it starts a new collector on the same adapter.
     */
    private var upRecyclerJob: Job? = null

    private val positionMap = hashMapOf<Int, Int>()

    private var pendingActions = hashSetOf<Int>()

    /**
     * Kept per instance, so a newly created fragment starts with it false again.
     */
    private var guideShown = false


    /**
     * The full parsed asset list. Only three entries picked from it are shown.
     */
    private var customBooks:List<CustomBookBean> = arrayListOf()

    /**
     * Created in setupRecommendView. loadRecommendations dereferences it with !!, so it must not
     * run before the view is set up.
     */
    private var tuiJianAdapter: TuiJianAdapter?=null


    /**
     * Stores the values in arguments instead of fields because Android recreates fragments through
     * the no-arg constructor and restores only the arguments bundle.
     */
    constructor(position: Int, groupId: Long) : this() {
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putLong("groupId", groupId)
        arguments = bundle
    }

    /**
     * Called once per view from initData. It adds an item decoration each time it runs, so a
     * second call on the same view would stack a second spacing decoration.
     */
    private fun setupRecommendView() {

        // Reads the whole asset into memory and parses it as a CustomBookBean array in one step.
        customBooks = App.instance().let {
            // The asset is chosen by ActivityUtils.isMale, and CHANGE_MALE_LIKE reloads it through
            // loadRecommendations.
            val json = if (ActivityUtils.isMale(it)) {
                it.assets.open("extraData${File.separator}male_books.json")
                    .use { it.readBytes() }.toString(Charsets.UTF_8)
            } else {
                it.assets.open("extraData${File.separator}female_books.json")
                    .use { it.readBytes() }.toString(Charsets.UTF_8)
            }
            JSON.parseArray(json, CustomBookBean::class.java)
        }

        // Each returned index is used directly on customBooks, so every index must lie in 0 until
        // customBooks.size.
        val indices = randomIndexes(3, customBooks.size)
        val picked = mutableListOf<CustomBookBean>()

        indices.forEach {
            picked.add(customBooks[it])
        }
        tuiJianAdapter = TuiJianAdapter(
            activity,
            picked
        )
        // The third callback argument is the clicked bean, and it is the only one used.
        tuiJianAdapter!!.setOnClick { _, _, customBook ->
            onRecommendClick(customBook)
        }

        // Three columns, one for each of the three picked recommendations.
        val layoutManager = GridLayoutManager(context, 3)

        binding.rvTuijian.addItemDecoration(
            GridSpacingItemDecoration(3, DimenUtil.dpToPx(requireContext(), 10.0), false)
        )

        binding.rvTuijian.layoutManager = layoutManager

        binding.rvTuijian.adapter = tuiJianAdapter

        binding.rvTuijian.setHasFixedSize(true)


    }

    /**
     * Opens a search for the title instead of a book page, and logs an analytics event.
     */
    private fun onRecommendClick(
        customBook: CustomBookBean
    ) {
        SearchActivity.start(requireActivity(), customBook.title, true)
        MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_TUIJIAN")
    }

    override fun initListeners() {
        binding.tvRefreshTuijian.setOnClickListener {
            loadRecommendations()
        }

        // Searches only on IME_ACTION_SEARCH with non-empty text. Every branch returns false, so
        // the action is never reported as consumed.
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v!!.text)) {
                        return false
                    } else {
                        SearchActivity.start(requireContext(), binding.etSearch.text.toString(), true)
                        // Hides the keyboard from whatever view holds focus, if any view does,
                        // after the search screen is started.
                        val contentView = requireActivity().currentFocus
                        if (contentView != null) {
                            contentView.hideSoftInput()
                        }
                        return false
                    }
                } else {
                    return false
                }
            }

        })


        // Unlike the keyboard action, the icon starts a search even when the box is empty.
        binding.ivSearch.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_SEARCH")
            SearchActivity.start(requireContext(), binding.etSearch.text.toString(), true)
        }

        // Flips the stored layout preference first, because setupAdapter reads it to choose
        // between the list and grid adapters. The new adapter gets its items only from
        // upRecyclerData, so the reload is needed.
        binding.ivLayoutMode.setOnClickListener {
            if (ActivityUtils.isListLayout(context)) {
                MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_GRID")
                ActivityUtils.setListLayout(context, false)
            } else {
                MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_LIST")
                ActivityUtils.setListLayout(context, true)
            }
            setupAdapter()
            upRecyclerData(true)
        }

        // The menu opens only outside manage mode, which is marked by the visible tool bar.
        binding.ivMore.setOnClickListener {
            if (binding.llBookTool.visibility != View.VISIBLE) {
                showPopupMenu()
            }
        }

        // Leaves select mode: clears the selection, posts the new count of 0 and restores the top
        // bar, the title and the recommendation row, following the stored preference. It posts
        // main_show (false, false), the same pair used by every other exit path.
        binding.tvCancel.setOnClickListener {
            if (adapter != null) {
                adapter!!.setSelectMode(false)
                adapter!!.selectedUrls.clear()
                LiveEventBus.get<Int>("SELECT_SIZE").post(adapter!!.selectedUrls.size)

                updateSelectionState()

            }
            binding.llBookTool.gone()
            binding.llTop.visible()
            binding.tvAddTitle.visible()
            binding.llTuijian.visible(getPrefBoolean("enableRecommend", true))
            binding.refreshLayout.isEnabled = true
            LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
        }

        // Toggles between selecting and clearing every non-recommended book. For example, with 5
        // items of which 1 is recommended and 2 are selected, a tap adds the other 2 (count 4),
        // and the next tap removes all 4 (count 0).
        binding.llSelectAll.setOnClickListener {
            if (!allSelected()) {
                if (adapter != null) {
                    for (book in adapter!!.getItems()) {
                        if (!book.recommend) {
                            adapter!!.selectedUrls.add(book.bookUrl)
                        }
                    }
                    adapter!!.notifyDataSetChanged()
                    LiveEventBus.get<Int>("SELECT_SIZE").post(adapter!!.selectedUrls.size)
                }
            } else {
                if (adapter != null) {
                    for (book in adapter!!.getItems()) {
                        if (!book.recommend) {
                            adapter!!.selectedUrls.remove(book.bookUrl)
                        }
                    }
                    adapter!!.notifyDataSetChanged()
                    LiveEventBus.get<Int>("SELECT_SIZE").post(adapter!!.selectedUrls.size)
                }
            }
            updateSelectionState()
        }
    }

    /**
     * The order matters: the recommendation view, then the adapter, then the data collection that
     * writes into that adapter.
     */
    override fun initData() {
        setupRecommendView()
        setupAdapter()
        upRecyclerData(true)
    }

    /**
     * Repeats the asset parse and random pick of setupRecommendView, but reuses the existing
     * tuiJianAdapter through setBooks.
     */
    private fun loadRecommendations() {
        customBooks = App.instance().let {
            val json = if (ActivityUtils.isMale(it)) {
                it.assets.open("extraData${File.separator}male_books.json")
                    .use { it.readBytes() }.toString(Charsets.UTF_8)
            } else {
                it.assets.open("extraData${File.separator}female_books.json")
                    .use { it.readBytes() }.toString(Charsets.UTF_8)
            }
            JSON.parseArray(json, CustomBookBean::class.java)
        }
        val indices = randomIndexes(3, customBooks.size)
        val picked = mutableListOf<CustomBookBean>()

        indices.forEach {
            picked.add(customBooks[it])
        }
        tuiJianAdapter!!.setBooks(picked)
    }

    /** Every book that can be selected is: recommended entries never are. */
    private fun allSelected() = adapter!!.selectedUrls.size == adapter!!.getItems().count { !it.recommend }

    /**
     * Switches the select-all icon by allSelected and writes the current selection size into the
     * counter text.
     */
    private fun updateSelectionState() {
        if (allSelected()) {
            binding.tvSelectAll.text = "全选"
            binding.ivSelectAll.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_yiquanxuan
                )
            )
        } else {
            binding.tvSelectAll.text = "全选"
            binding.ivSelectAll.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_weiquanxuan
                )
            )
        }
        binding.tvSelectedCount.text =
            "已选择" + adapter!!.selectedUrls.size + "本书"
    }


    /**
     * Recreates the adapter and layout manager from the list-layout preference: a
     * LinearLayoutManager for list mode, otherwise a three-column grid.
     */
    private fun setupAdapter() {
        adapter = if (ActivityUtils.isListLayout(App.instance())) {
            BooksAdapterList(requireActivity(), this)
        } else {
            BooksAdapterGrid(requireActivity(), this)
        }
        binding.refreshLayout.setColorSchemeColors(ScreenInfo.accentColor(this))
        binding.refreshLayout.setOnRefreshListener {
            // Stops the spinner at once, so it does not wait for checkBookUpdates. The reload
            // restarts the flow collection.
            binding.refreshLayout.isRefreshing = false
            viewModel.checkBookUpdates()
            upRecyclerData(true)
        }
        if (ActivityUtils.isListLayout(App.instance())) {
            binding.rvBookshelf.layoutManager = LinearLayoutManager(context)
        } else {
            binding.rvBookshelf.layoutManager = GridLayoutManager(context, 3)
        }
        binding.rvBookshelf.adapter = adapter
    }

    /**
     * Builds a new popup on each call. Manage and manage-download differ only in the second value
     * of the main_show pair: true versus false.
     */
    private fun showPopupMenu() {
        popup = BooksPopupMenu(activity, object : BooksPopupMenu.Callback {
            override fun onManage() {
                if (adapter != null) {
                    // Refuses to enter manage mode when every item is a recommendation, because
                    // there would be nothing to select.
                    if (adapter!!.getItems().none { !it.recommend }) {
                        ToastUtils.showToast(requireActivity(), "请先添加书籍到书架")
                        return
                    }
                    adapter!!.setSelectMode(true)
                }
                binding.llBookTool.visible()
                binding.llTop.gone()
                binding.llTuijian.gone()
                binding.tvAddTitle.gone()
                binding.refreshLayout.isEnabled = false
                LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(true, true))
            }

            override fun onManageDownload() {
                if (adapter != null) {
                    if (adapter!!.getItems().none { !it.recommend }) {
                        ToastUtils.showToast(requireActivity(), "请先添加书籍到书架")
                        return
                    }
                    adapter!!.setSelectMode(true)
                }
                binding.llBookTool.visible()
                binding.llTop.gone()
                binding.llTuijian.gone()
                binding.tvAddTitle.gone()
                binding.refreshLayout.isEnabled = false
                LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(true, false))
            }

            // Flips the stored flag and then re-reads it to decide whether the recommendation row
            // is visible.
            override fun onToggleRecommend() {
                putPrefBoolean(
                    "enableRecommend",
                    !getPrefBoolean("enableRecommend", true)
                )
                if (getPrefBoolean("enableRecommend", true)) {
                    binding.llTuijian.visible()
                    MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_OPEN_TUIJIAN")
                } else {
                    binding.llTuijian.gone()
                    MobclickAgent.onEvent(App.instance(), "BOOK_SHELF_CLOSE_TUIJIAN")
                }
            }

        })
        // The dismiss listener toggles the dim a second time, so it undoes the toggle made when
        // the popup was shown.
        popup!!.setOnDismissListener {
            toggleBackgroundDim()
        }
        if (!popup!!.isShowing) {
            popup!!.showAsDropDown(
                binding.llTop,
                DimenUtil.dpToPx(context, 222.0),
                DimenUtil.dpToPx(context, 0.0)
            )
            toggleBackgroundDim()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun observeEvents() {
        super.observeEvents()
        // The event value is ignored. Each selected non-recommended book is deleted through the
        // view model, and every deletion restarts the collection, with each restart cancelling the
        // previous job. The collector skips emissions while select mode is on, so the list shows
        // the result only after setSelectMode(false).
        observeEvent<Boolean>("MAIN_REMOVE_ALL") {

            adapter!!.getItems().forEach { book ->
                if (!book.recommend && book.bookUrl in adapter!!.selectedUrls) {
                    viewModel.deleteBook(book)
                    upRecyclerData(true)
                }
            }

            ToastUtils.showToast(requireActivity(), "已移除书籍")
            adapter!!.setSelectMode(false)

            binding.refreshLayout.isEnabled = true
            binding.llBookTool.gone()
            binding.llTop.visible()
            binding.tvAddTitle.visible()

            if (getPrefBoolean("enableRecommend", true)) {
                binding.llTuijian.visible()
            } else
                binding.llTuijian.gone()
            binding.tvSelectAll.text = "全选"
            binding.ivSelectAll.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_weiquanxuan
                )
            )

            LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
            LiveEventBus.get<Int>("SELECT_SIZE").post(0)
        }

        // With true, every selected non-recommended book starts downloading up to index
        // totalChapterNum - 1 (119 for 120 chapters) and is marked in both download sets. With
        // false, every selected book is removed from BookDownloader and from both sets. Both
        // branches then leave manage mode.
        observeEvent<Boolean>("MAIN_DOWNLOAD_ALL") {
            if (it) {
                MobclickAgent.onEvent(App.instance(), "DOWNLOAD_BOOKSHELF")
                adapter!!.getItems().forEach { book ->
                    if (!book.recommend && book.bookUrl in adapter!!.selectedUrls) {
                        val totalChapterNum = book.totalChapterNum
                        BookDownloader.start(requireActivity(), book, -1, totalChapterNum - 1)
                        adapter!!.downloadUrls.add(book.bookUrl)
                        (requireActivity() as MainActivity).downloadingUrls.add(book.bookUrl)
                    }
                }

                ToastUtils.showToast(requireActivity(), "已加入下载队列")
            } else {
                MobclickAgent.onEvent(App.instance(), "REMOVE_DOWNLOAD_BOOKSHELF")

                adapter!!.getItems().forEach { book ->
                    if (!book.recommend && book.bookUrl in adapter!!.selectedUrls) {
                        BookDownloader.remove(requireActivity(), book.bookUrl)
                        adapter!!.downloadUrls.remove(book.bookUrl)
                        (requireActivity() as MainActivity).downloadingUrls.remove(book.bookUrl)

                    }
                }
                ToastUtils.showToast(requireActivity(), "已取消缓存")
            }



            adapter!!.setSelectMode(false)

            binding.refreshLayout.isEnabled = true
            binding.llBookTool.gone()
            binding.llTop.visible()
            binding.tvAddTitle.visible()
            if (getPrefBoolean("enableRecommend", true)) {
                binding.llTuijian.visible()
            } else
                binding.llTuijian.gone()
            binding.tvSelectAll.text = "全选"
            binding.ivSelectAll.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_weiquanxuan
                )
            )

            LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
            LiveEventBus.get<Int>("SELECT_SIZE").post(0)

        }

        // Forwards the book url to the adapter unchanged.
        observeEvent<String>("upBookToc") {
            this.adapter!!.upBookToc(it)
        }

        // Rebinds every row without reloading data from the database.
        observeEvent<String>("bookshelfRefresh") {
            this.adapter!!.notifyDataSetChanged()
        }

        // Marks the url as downloading in both the adapter and the activity, so the two sets stay
        // in step.
        observeEvent<String>("BOOKS_ADD_DOWNLOAD") {
            adapter!!.downloadUrls.add(it)
            (requireActivity() as MainActivity).downloadingUrls.add(it)
        }

        // Re-reads the asset chosen by the current gender preference and replaces the three shown
        // picks.
        observeEvent<Boolean>("CHANGE_MALE_LIKE") {
            loadRecommendations()
        }
        // Acts only when this adapter was tracking the url. It drops the url from both sets and
        // shows a toast, and it makes no BookDownloader call here.
        observeEvent<String>("CHANGE_DOWNLOAD") {
            if (adapter!!.downloadUrls.contains(it)) {
                adapter!!.downloadUrls.remove(it)
                if ((requireActivity() as MainActivity).downloadingUrls.contains(it)) {
                    (requireActivity() as MainActivity).downloadingUrls.remove(it)
                }
                ToastUtils.showToast(requireActivity(), "由于换源，缓存已终止，请重新缓存！")
            }
        }

        // Same exit path as the cancel button, triggered from outside the fragment.
        observeEvent<Boolean>("CANCEL_MANAGE") {
            if (adapter != null) {
                adapter!!.setSelectMode(false)
                adapter!!.selectedUrls.clear()
                LiveEventBus.get<Int>("SELECT_SIZE").post(adapter!!.selectedUrls.size)
                updateSelectionState()
            }
            binding.llBookTool.gone()
            binding.llTop.visible()
            binding.tvAddTitle.visible()

            if (getPrefBoolean("enableRecommend", true)) {
                binding.llTuijian.visible()
            } else
                binding.llTuijian.gone()
            binding.refreshLayout.isEnabled = true


            LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
            LiveEventBus.get<Int>("SELECT_SIZE").post(0)
        }

        // Status 1 only rebinds the matching rows. Statuses 3, 5 and 6 also drop the url from both
        // download sets first. Any other status does nothing. Each row is found by comparing
        // bookUrl and rebound at the index returned by indexOf.
        observeEvent<DownloadEvent>("cache_status") {
            when (it.status) {
                1 -> {
                    for (i in adapter!!.getItems()) {
                        if (i.bookUrl == it.book.bookUrl) {
                            adapter!!.notifyItemChanged(
                                adapter!!.getItems().indexOf(i)
                            )
                        }
                    }
                }

                3 -> {
                    adapter!!.downloadUrls.remove(it.book.bookUrl)
                    if ((requireActivity() as MainActivity).downloadingUrls.contains(it.book.bookUrl)
                    ) {
                        (requireActivity() as MainActivity).downloadingUrls.remove(it.book.bookUrl)
                    }
                    for (i in adapter!!.getItems()) {
                        if (i.bookUrl == it.book.bookUrl) {
                            adapter!!.notifyItemChanged(
                                adapter!!.getItems().indexOf(i)
                            )
                        }
                    }
                }

                5 -> {
                    adapter!!.downloadUrls.remove(it.book.bookUrl)
                    if ((requireActivity() as MainActivity).downloadingUrls.contains(it.book.bookUrl)
                    ) {
                        (requireActivity() as MainActivity).downloadingUrls.remove(it.book.bookUrl)
                    }
                    for (i in adapter!!.getItems()) {
                        if (i.bookUrl == it.book.bookUrl) {
                            adapter!!.notifyItemChanged(
                                adapter!!.getItems().indexOf(i)
                            )
                        }
                    }
                }

                6 -> {
                    adapter!!.downloadUrls.remove(it.book.bookUrl)
                    if ((requireActivity() as MainActivity).downloadingUrls.contains(it.book.bookUrl)
                    ) {
                        (requireActivity() as MainActivity).downloadingUrls.remove(it.book.bookUrl)
                    }
                    for (i in adapter!!.getItems()) {
                        if (i.bookUrl == it.book.bookUrl) {
                            adapter!!.notifyItemChanged(
                                adapter!!.getItems().indexOf(i)
                            )
                        }
                    }
                }
            }
        }

        // Forwards the source id, and onShowInsert decides whether anything is shown.
        observeEvent<Int>("SHOW_INSERT") {
            onShowInsert(it)
        }

    }

    /**
     * Each call cancels the previous collector before it launches a new one, so only the latest
     * job writes into the adapter.
     */
    private fun upRecyclerData(immediately: Boolean) {
        upRecyclerJob?.cancel()
        // conflate lets a slow collector skip intermediate lists and see only the latest one the
        // DAO emits.
        upRecyclerJob = launch {
            // 负数为内置分组
            when (val id = groupId) {
                -1L -> appDb.bookDao.flowAll()
                -2L -> appDb.bookDao.flowLocal()
                -3L -> appDb.bookDao.flowAudio()
                -4L -> appDb.bookDao.flowNoGroup()
                else -> appDb.bookDao.flowByGroup(id)
            }.conflate().map { list ->
                when (getPrefInt("bookshelfSort")) {
                    // The bookshelfSort preference is read for every emission. 1 sorts by
                    // latestChapterTime descending, 2 by name through BookNameCollator, 3 by order
                    // ascending, and any other value by durChapterTime descending.
                    1 -> list.sortedByDescending {
                        it.latestChapterTime
                    }

                    2 -> list.sortedWith { o1, o2 ->
                        BookNameCollator.compare(o1.name, o2.name)
                    }

                    3 -> list.sortedBy {
                        it.order
                    }

                    else -> list.sortedByDescending {
                        it.durChapterTime
                    }
                }
            }
                .catch {
                    // Logs the error, after which the flow completes. Nothing restarts collection
                    // until upRecyclerData is called again.
                    AppLogger.put("书架更新出错", it)
                }
                .collect { list ->

                    if (!adapter!!.isSelectMode) {
                        // Emissions are ignored in select mode, so database changes cannot reset a
                        // selection in progress. Both branches re-apply the recommendation row
                        // from the preference.
                        if (list.isNotEmpty()) {
                            binding.tvNoData.gone()
                            binding.ivnodata.gone()
                            binding.llRead.visible()

                            if (getPrefBoolean("enableRecommend", true)) {
                                binding.llTuijian.visible()
                            } else
                                binding.llTuijian.gone()

                            adapter!!.setItems(list)

                            adapter!!.notifyDataSetChanged()
                        } else {
                            adapter!!.setItems(list)
                            adapter!!.notifyDataSetChanged()
                            binding.tvNoData.visible()
                            binding.ivnodata.visible()

                            if (getPrefBoolean("enableRecommend", true)) {
                                binding.llTuijian.visible()
                            } else
                                binding.llTuijian.gone()


                            binding.llRead.gone()
                        }

                        // Re-adds every persisted download url to both the activity set and the
                        // adapter set on each emission. This restores download markers after an
                        // adapter is replaced.
                        if (ActivityUtils.getDownloadUrls(requireActivity()).isNotEmpty()) {
                            for (bookUrl in ActivityUtils.getDownloadUrls(requireActivity())) {
                                (requireActivity() as MainActivity).downloadingUrls.add(bookUrl)
                                adapter!!.downloadUrls.add(bookUrl)
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Without arguments, position stays 0 and groupId stays -1, which selects flowAll.
     */
    override fun onFragmentCreated(view: View, bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            position = args.getInt("position", 0)
            groupId = args.getLong("groupId", -1L)
        }
    }

    /**
     * In select mode a tap toggles the book's url. Otherwise a recommendation opens a search by
     * name, type 1 opens AudioPlayActivity, and any other type opens ReadBookActivity, each with
     * bookUrl as an extra.
     */
    override fun onItemClick(book: Book) {
        adapter!!.let {booksAdapter ->
            if (booksAdapter.isSelectMode) {
                val selected = booksAdapter.selectedUrls

                // Looks the item up by the index of the clicked book in the current items and
                // compares its url against the selection.
                val item =
                    adapter!!.getItem(
                        adapter!!.getItems().indexOf(book)
                    )
                if (item!!.bookUrl in selected) {
                    booksAdapter.selectedUrls.remove(book.bookUrl)
                } else {
                    booksAdapter.selectedUrls.add(book.bookUrl)
                }

                if (allSelected()) {
                    binding.tvSelectAll.text = "全选"
                    binding.ivSelectAll.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_yiquanxuan
                        )
                    )
                } else {
                    binding.tvSelectAll.text = "全选"
                    binding.ivSelectAll.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_weiquanxuan
                        )
                    )
                }

                // Posts the new selection size so that listeners outside the fragment can update
                // their counters.
                LiveEventBus.get<Int>("SELECT_SIZE").post(booksAdapter.selectedUrls.size)

                updateSelectionState()

                // Rebinds only the rows whose url matches, so the selection mark changes without a
                // full refresh.
                for (i in adapter!!.getItems()) {
                    if (i.bookUrl == book.bookUrl) {
                        adapter!!.notifyItemChanged(
                            adapter!!.getItems().indexOf(i)
                        )
                    }
                }
            } else {

                if (book.recommend) {
                    SearchActivity.start(requireContext(), book.name, true)
                } else {
                    if (book.type == 1) {
                        val intent = Intent(requireContext(), AudioPlayActivity::class.java)
                        intent.putExtra("bookUrl", book.bookUrl)
                        startActivity(intent)
                    } else {
                        val intent = Intent(requireContext(), ReadBookActivity::class.java)
                        intent.putExtra("bookUrl", book.bookUrl)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate so that onShowInsert can later call setInsertShown without casting
        // again.
        mainActivity = activity as MainActivity
    }


    override fun onResume() {
        super.onResume()
    }

    // 首次只记数，之后在上限以内才展示
    private fun onShowInsert(show_from: Int) {
        // Only a show_from of 1 (this page) counts, and only while this instance has not yet hit the first
        // branch. With a stored count of 0 the call shows nothing and only raises the count to 1.
        // Any later call, including one from a new fragment instance, shows while the count is at
        // most the limit. For example, with a limit of 3 and a count of 1, every such call shows,
        // because this method never raises the count past 1.
        if (show_from == 1 && !guideShown) {
            if (ActivityUtils.isInsertEnabled(App.instance())) {
                if (ActivityUtils.getInsertCount(App.instance()) == 0) {
                    guideShown = true
                    ActivityUtils.setInsertCount(App.instance(), ActivityUtils.getInsertCount(App.instance()) + 1)
                } else if (ActivityUtils.getInsertCount(App.instance()) <= ActivityUtils.getInsertLimit(App.instance())) {
                    // Replaces the set instead of clearing it, then records 6 in it before the
                    // activity is told to show.
                    pendingActions = hashSetOf<Int>()
                    pendingActions.add(6)
                    emptyHook()
                    mainActivity!!.setInsertShown(true)
                }
            }
        }
    }

    //没什么用的回调
    override fun onItemLongClick(book: Book) {
        book.recommend
    }

    /**
     * Answers the adapter's CallBack query by delegating to the shared MainViewModel.
     */
    override fun isInBookshelf(bookUrl: String): Boolean {
        return viewModel.isInBookshelf(bookUrl)
    }


}

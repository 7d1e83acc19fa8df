/*
 * Displays book search results for a keyword taken from the launching intent's "key" extra or
 * typed into the search box. Each search goes through SearchViewModel: searchFlow emits result
 * lists, filterAndShow prunes them against hidden-book rules cached from the database, and the
 * rest go to SearchAdapter. Scrolling to the bottom asks the view model for another page. Enabled
 * book-source groups fill groupNames and groupSources for the group picker, and the chosen group
 * and precision mode are kept in preferences and restart the search. isSearchLiveData switches
 * between the searching and stopped look, and while the progress bar is visible the type and
 * source pickers ignore clicks.
 */
package com.seldara.yedw.ui.book.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ActivityBookResultBinding
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.ui.widget.recycler.LoadMoreView
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.utils.invisible
import com.seldara.yedw.utils.setEdgeEffectColor
import com.seldara.yedw.utils.addItemSpacing
import com.seldara.yedw.utils.visible
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import util.ColorUtils
import common.cnCompare
import dimension.dpToPx
import util.getPrefBoolean
import util.getPrefString
import util.putPrefBoolean
import util.putPrefString
import common.splitNotBlank
import ext.toastOnUi
import constant.AppPattern
import dialog.SearchGroupDialog
import dialog.SearchTypeDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme.Selector
import theme.accentColor
import theme.primaryColor
import java.util.ArrayList

class ResultActivity :
    VMFullBaseActivity<ActivityBookResultBinding, SearchViewModel>(),
    BookAdapter.CallBack,
    HistoryKeyAdapter.CallBack,
    SearchAdapter.CallBack {

    override val binding by lazy { ActivityBookResultBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<SearchViewModel>()
    private val bookAdapter by lazy { BookAdapter(this, this).apply { setHasStableIds(true) } }
    private val searchAdapter by lazy { SearchAdapter(this, this) }

    private val loadMoreView by lazy { LoadMoreView(this) }
    /**
     * Linked set keeps first-seen order and drops duplicates when several sources share a group
     * name; it is cleared and rebuilt on every emission of enabled groups.
     */
    private val groupNames = linkedSetOf<String>()
    /**
     * Maps each group name to its enabled sources, filled in bindData and handed to
     * SearchGroupDialog; entries are overwritten per group, never cleared.
     */
    private val groupSources = hashMapOf<String, List<BookSource>>()
    private var keyword: String = ""
    /**
     * Whole-list snapshot of hidden-book rules, replaced on each database emission; filterAndShow
     * reads whatever snapshot is current when a result list arrives.
     */
    private var hiddenBooks: List<BookHidden> = emptyList()


    /**
     * initData registers the result, hidden-rule and loading observers before handleIntent may
     * start a search from the launching intent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.progressBar.indeterminateDrawable.setColorFilter(
            Color.parseColor("#ED6C6C"),
            PorterDuff.Mode.SRC_IN
        )
        initRecycler()
        initSearchInput()
        initFabStop()
        initData()
        initPrecisionLabel()
        bindListeners()
        handleIntent(intent)
    }

    private fun initFabStop() {
        binding.fbStop.backgroundTintList = Selector.colorBuild()
            .setDefaultColor(accentColor)
            .setPressedColor(ColorUtils.darkenColor(accentColor))
            .create()
        binding.fbStop.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_STOP")
            viewModel.stop()
            binding.refreshProgressBar.gone()
        }
    }

    private fun initRecycler() {
        binding.recyclerView.addItemSpacing(0, 0, 0, dpToPx(5))
        binding.recyclerView.setEdgeEffectColor(primaryColor)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = searchAdapter
        // When items are inserted at, or moved to, position 0, the list jumps to the top so the
        // newly leading result is visible.
        searchAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) binding.recyclerView.scrollToPosition(0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (toPosition == 0) binding.recyclerView.scrollToPosition(0)
            }
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires on every scroll event while the bottom is reached; loadNextPage's guards
                // keep this from stacking requests.
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
    }

    private fun initSearchInput() {
        binding.etSearch.clearFocus()
        // Only the IME search action is handled, and it returns false in every branch. Unlike
        // startSearch it neither stops a running search nor clears the list; the searching look
        // comes from isSearchLiveData.
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(v.text)) return@setOnEditorActionListener false
                // Trims every character up to and including the space code point, so leading and
                // trailing control characters go too.
                keyword = v.text.toString().trim { it <= ' ' }
                viewModel.saveSearchKey(keyword)
                viewModel.search(keyword)
                binding.etSearch.clearFocus()
                currentFocus?.hideSoftInput()
                return@setOnEditorActionListener false
            }
            false
        }
    }

    private fun initPrecisionLabel() {
        binding.tvSearchType.text =
            if (getPrefBoolean("precisionSearch")) "精准搜索" else "模糊搜索"
    }

    /**
     * Runs from initView and from onNewIntent, so an already open instance restarts with the new
     * key. A null or blank key only empties the search box.
     */
    private fun handleIntent(intent: Intent?) {
        val key = intent?.getStringExtra("key")
        if (key.isNullOrBlank()) {
            binding.etSearch.setText("")
        } else {
            keyword = key
            binding.etSearch.setText(key)
            viewModel.saveSearchKey(keyword)
            viewModel.search(keyword)
            showSearchingState()
        }
    }

    /**
     * Asks for another page by calling search with an empty string, only when nothing is loading,
     * a key has already been searched, and loadMoreView still reports more.
     */
    private fun loadNextPage() {
        if (!viewModel.isLoading && viewModel.searchKey.isNotEmpty() && loadMoreView.hasMore) {
            viewModel.search("")
        }
    }

    /**
     * Restores normal label colours and arrows; the matching click guard in bindListeners keys off
     * refreshProgressBar visibility, which is hidden here.
     */
    private fun showStoppedState() {
        binding.refreshProgressBar.gone()
        loadMoreView.stopLoad()
        binding.fbStop.invisible()
        binding.tvSearchType.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        binding.tvSource.setTextColor(ContextCompat.getColor(this, R.color.text_title))
        binding.ivSearchType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_down))
        binding.ivSource.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_down))
    }

    /**
     * Greys out the type and source labels and shows forbidden arrows, matching the pickers being
     * blocked while the progress bar is visible.
     */
    private fun showSearchingState() {
        binding.refreshProgressBar.visible()
        binding.fbStop.visible()
        binding.tvSearchType.setTextColor(ContextCompat.getColor(this, R.color.color_cacbcc))
        binding.tvSource.setTextColor(ContextCompat.getColor(this, R.color.color_cacbcc))
        binding.ivSearchType.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_down_forbidden))
        binding.ivSource.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_down_forbidden))
    }

    /**
     * Stops the running search and empties the list before searching again, so results of the
     * previous keyword are not mixed in. Does nothing when the box is empty.
     */
    private fun startSearch() {
        if (TextUtils.isEmpty(binding.etSearch.text)) return
        viewModel.stop()
        binding.refreshProgressBar.gone()
        searchAdapter.setItems(null)
        keyword = binding.etSearch.text.toString().trim()
        viewModel.saveSearchKey(keyword)
        viewModel.search(keyword)
        binding.etSearch.clearFocus()
        showSearchingState()
        currentFocus?.hideSoftInput()
    }

    override fun onBookClick(book: Book) {
        openBookInfo(book.name, book.author)
    }

    /**
     * Shows the saved group only if it is still one of the enabled group names; otherwise,
     * including when no group is saved, the fallback label is shown.
     */
    private fun updateGroupLabel() {
        val group = getPrefString("searchGroup")
        if (groupNames.sortedWith { source1, source2 ->
                source1.cnCompare(
                    source2
                )
            }
                .any { it == group }
        ) {
            binding.tvSource.text = group
        } else {
            binding.tvSource.text = "全部"
        }
    }

    override fun openBookInfo(
        name: String,
        author: String
    ) {
        Intent(this, BookInfoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("name", name)
            putExtra("author", author)
        }.let(::startActivity)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * For each emission, splits every enabled-group string into single names, then runs one DAO
     * lookup per name to fill groupSources before refreshing the label.
     */
    override fun bindData() {
        launch {
            appDb.bookSourceDao.flowGroupEnabled().collect { groups ->
                groupNames.clear()
                groups.forEach { group ->
                    groupNames.addAll(group.splitNotBlank(AppPattern.splitGroupRegex))
                }
                groupNames.forEach { group ->
                    groupSources[group] = appDb.bookSourceDao.getByGroupEnable(group)
                }
                updateGroupLabel()
            }
        }
    }

    override fun onHistoryKeyClick(key: String) {
        TODO("Not yet implemented")
    }
    /**
     * Holds the hidden-rule collector so a later initData call cancels it before starting a new
     * one instead of running two.
     */
    private var searchJob:Job? = null
    private fun initData() {
        // 缓存隐藏书籍列表
        searchJob?.cancel()
        searchJob = launch {
            // The empty catch ends the flow quietly on error, leaving hiddenBooks at its last
            // value.
            appDb.bookHiddenDao.flowAllHidden().conflate().map { it }.catch {
            }.collect { books ->
                hiddenBooks = books
            }
        }
        // Collection pauses while the activity is below STARTED; conflate keeps only the newest
        // list, so lists emitted during a pause or a slow update are skipped.
        lifecycleScope.launchWhenStarted {
           viewModel.searchFlow.conflate().collect{books->
               filterAndShow(books)
           }
        }
        launch {
            // This collector refills only groupNames; bindData's own collector also fills
            // groupSources and updates the label.
            appDb.bookSourceDao.flowGroupEnabled().collect { groups ->
                groupNames.clear()
                groups.forEach { group ->
                    groupNames.addAll(group.splitNotBlank(AppPattern.splitGroupRegex))
                }
            }
        }
        // Drives the searching and stopped look; startSearch and handleIntent also set the
        // searching look directly.
        viewModel.isSearchLiveData.observe(this) {
            onLoadingChanged(it)
        }
    }
    /**
     * Mutates the list it receives and hands that same list to the adapter. Rule example: hidden
     * name "%abc" with empty author removes any book whose name contains "abc"; name "abc" with
     * author "X" removes only a book named exactly "abc" by "X". replace strips every "%", not
     * just the first, once the name starts with one.
     */
    private suspend fun filterAndShow(searchBooks:ArrayList<SearchBook> ) {
        // 过滤命中隐藏规则的书和无效结果
            // Removing through the iterator deletes from the same list that is handed to the
            // adapter, without a ConcurrentModificationException.
            val iterator = searchBooks.iterator()
            while (iterator.hasNext()) {
                val book = iterator.next()
                // 应用隐藏规则
                val isHidden = hiddenBooks.any { hidden ->
                    if (hidden.author.isNullOrEmpty()) {
                        // author 为空
                        if (hidden.name.startsWith("%")) {
                            // 书名以 % 开头
                            book.name.contains(hidden.name.replace("%", ""))
                        } else {
                            // 精确匹配
                            book.name == hidden.name
                        }
                    } else {
                        // author 不为空
                        if (hidden.name.startsWith("%")) {
                            // 书名以 % 开头，且作者也需匹配
                            book.name.contains(hidden.name.replace("%", "")) &&
                                    book.author == hidden.author
                        } else {
                            // 精确匹配书名和作者
                            book.name == hidden.name && book.author == hidden.author
                        }
                    }
                }
                // 如果符合过滤条件，移除该书
                if (book.name.contains("请输入您要搜索的小说") ||
                    book.name.contains("没有找到您要搜索的小说")||
                    book.name.contains("没有输入有效关键词")||
                    book.name.contains("{{book.book_name}}")) iterator.remove()
                else if (isHidden) {
                    iterator.remove()
                }
            }
        // 显示过滤后的结果
        binding.tvNoData.visible(searchBooks.isEmpty() && !viewModel.isLoading)
        searchAdapter.setItems(searchBooks)
        // The collector handles one list at a time, so this pause, together with conflate, limits
        // adapter updates to about one per second.
        delay(1000)
    }
    /**
     * A null value counts as not searching.
     */
    private fun onLoadingChanged(isSearching: Boolean?) {
        if (isSearching == true) {
            showSearchingState()
        } else {
            showStoppedState()
        }
    }

    private fun bindListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.llSearch.setOnClickListener {
            if (binding.etSearch.text.toString().isEmpty()) {
                toastOnUi("请输入关键词进行搜索")
                return@setOnClickListener
            }
            startSearch()
        }
        // Clearing the text also makes afterTextChanged hide this cancel button.
        binding.tvcancle.setOnClickListener {
            binding.etSearch.setText("")
            viewModel.stop()
            binding.refreshProgressBar.gone()
        }
        binding.refreshProgressBar.setOnClickListener {
            viewModel.stop()
            binding.refreshProgressBar.gone()
            MobclickAgent.onEvent(App.instance(), "SEARCH_STOP")
        }
        // Ignored while a search is running; the new mode is saved, the label is read back from
        // preferences, and the search restarts with it.
        binding.llSearchType.setOnClickListener {
            if (binding.refreshProgressBar.visibility == View.VISIBLE) return@setOnClickListener
            val dialog = SearchTypeDialog(
                this,
                getPrefBoolean("precisionSearch")
            )
            dialog.setOnSelectListener { _, isPrecision ->
                putPrefBoolean(
                    "precisionSearch",
                    isPrecision
                )
                binding.tvSearchType.text =
                    if (getPrefBoolean("precisionSearch")) "精准搜索" else "模糊搜索"
                startSearch()
                dialog.dismiss()
            }
            dialog.show()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    binding.tvcancle.invisible()
                } else {
                    binding.tvcancle.visible()
                }
            }
        })
        binding.llSource.setOnClickListener {
            if (binding.refreshProgressBar.visibility == View.VISIBLE) return@setOnClickListener
            // Receives the live groupNames set and groupSources map, so it sees whatever the
            // collectors last loaded.
            val dialog = SearchGroupDialog(
                this,
                groupNames,
                groupSources,
                getPrefString("searchGroup")
            )
            dialog.setOnSelectListener { _, group ->
                putPrefString("searchGroup", group)
                updateGroupLabel()
                startSearch()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    companion object {
        /**
         * A null key is allowed; handleIntent then just empties the search box.
         */
        fun start(context: Context, key: String?) {
            Intent(context, ResultActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("key", key)
            }.let(context::startActivity)
        }
    }
}

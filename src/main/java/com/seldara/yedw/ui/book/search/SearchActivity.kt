/*
 * Runs the book search screen: it takes a keyword from the input box, a history entry, a
 * recommended title or the rotating hint words, and hands it to ResultActivity rather than
 * searching here. On creation it fills a recommendation grid and a rotating hint from bundled JSON
 * assets, chosen by ActivityUtils.isMale, and picks a random subset of each. Each onResume
 * reshuffles the recommendations, restarts the history collector and refreshes the search type and
 * source group labels from ReaderPrefs. bindData keeps groupNames and groupSources in step with
 * the enabled book source groups in the database, and SearchGroupDialog receives both.
 * initRecommendList must run before onResume, because refreshHotWords force-unwraps the adapter it
 * creates.
 */
package com.seldara.yedw.ui.book.search

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.databinding.ActivityBookSearchBinding
import com.seldara.yedw.ui.adapter.TuiJianSearchAdapter
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.ui.widget.recycler.LoadMoreView
import com.seldara.yedw.utils.addItemSpacing
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.utils.invisible
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.setWidth
import com.seldara.yedw.utils.visible
import com.seldara.yedw.widget.FlexboxLayoutManagerCustom
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import utils.ActivityUtils
import utils.BookNameCollator
import util.DimenUtil
import util.ReaderPrefs
import ext.toastOnUi
import dialog.ConfirmDialog
import dialog.SearchGroupDialog
import dialog.SearchTypeDialog
import constant.AppPattern
import theme.ScreenInfo
import com.lapian.cleanphone.R

/**
 * 搜索页面：输入搜索词、展示历史、热门推荐
 */
class SearchActivity : VMFullBaseActivity<ActivityBookSearchBinding, SearchViewModel>(),
    BookAdapter.CallBack, HistoryKeyAdapter.CallBack, SearchAdapter.CallBack {
    /**
     * Inflated once on first access; the synchronized lazy makes concurrent first reads share one
     * binding.
     */
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityBookSearchBinding.inflate(layoutInflater)
    }
    override val viewModel by viewModels<SearchViewModel>()
    /**
     * Stable ids let the RecyclerView keep item views matched to their keywords when setItems
     * replaces the list.
     */
    private val historyKeyAdapter by lazy {
        HistoryKeyAdapter(this, this).apply { setHasStableIds(true) }
    }
    private val loadMoreView by lazy { LoadMoreView(this) }

    /**
     * Distinct group names split out of the enabled source groups, kept in first-seen order;
     * rebuilt on every database emission in bindData.
     */
    private var groupNames = linkedSetOf<String>()
    /**
     * Group name to its enabled sources, filled by bindData and passed to SearchGroupDialog.
     */
    private val groupSources = hashMapOf<String, List<BookSource>>()
    private var searchKey: String = ""
    private val disposables = CompositeDisposable()
    /**
     * Full parsed hot list; it is replaced on each reshuffle, and only a random subset reaches the
     * adapter.
     */
    private var recommendBooks: List<CustomBookBean> = mutableListOf()
    private var tuijianRecommendAdapter: TuiJianSearchAdapter? = null
    /**
     * The running history collector, kept so upHistory can cancel it and only one flow updates the
     * list.
     */
    private var readJob: Job? = null

    companion object {
        fun start(context: Context, key: String?, isJump: Boolean?) {
            val intent = Intent(context, SearchActivity::class.java)
            // NEW_TASK lets callers start this screen from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("key", key)
            // isJump controls handleIntent: true forwards the key straight to ResultActivity,
            // false only prefills the box.
            intent.putExtra("isJump", isJump)
            context.startActivity(intent)
        }
    }

    /**
     * 初始化搜索输入框
     */
    private fun initSearchInput() {
        binding.tvClearHistory.setOnClickListener {
            showConfirmDialog("是否清除搜索历史？", "确定", "取消", false, object : ConfirmDialog.Listener {
                override fun onCancel(dialog: Dialog) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: Dialog) {
                    dialog.dismiss()
                    //清空搜索历史
                    MobclickAgent.onEvent(App.instance(), "ALL_HISTORICAL_RECORDS_DELETE")
                    // The history list is not updated here; the collector started in upHistory
                    // redraws it when the table changes.
                    viewModel.clearHistory()
                }
            })
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The rotating hint words show only while the box is empty, so typed text and the hint
            // never overlap.
            override fun afterTextChanged(s: Editable) {
                if (binding.etSearch.text.isNotEmpty()) {
                    binding.tvScrollWordsList.gone()
                } else {
                    binding.tvScrollWordsList.visible()
                }
            }
        })
    }

    /**
     * 初始化搜索事件
     */
    override fun observeLiveBus() {
        // Any sender of a SEARCH_KEY event triggers the same forwarding as a manual search.
        observeEvent<String>("SEARCH_KEY") {
            doSearch(it)
        }
    }

    /**
     * 初始化界面
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Order matters: the recommendation adapter must exist before onResume calls
        // refreshHotWords, and the editor listeners are set before handleIntent may fill the box.
        initRecommendList()
        initHistoryRecycler()
        initEditorAction()
        initSearchInput()
        handleIntent(intent)
        loadScrollWords()
    }

    /**
     * 初始化历史记录
     */
    private fun initHistoryRecycler() {
        binding.rvHistoryKey.setWidth(ScreenInfo.getScreenWidth(this))

        // The flexbox layout lets history keywords wrap across rows by their own width instead of
        // a fixed grid.
        binding.rvHistoryKey.layoutManager = FlexboxLayoutManagerCustom(this, 3)
        binding.rvHistoryKey.adapter = historyKeyAdapter
    }

    private fun initEditorAction() {
        binding.etSearch.clearFocus()
        binding.etSearch.setOnEditorActionListener { textView, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (TextUtils.isEmpty(textView!!.text)) {
                        return@setOnEditorActionListener false
                    }

                    // An empty box returns false before this, so the keyboard action does nothing
                    // without text.
                    val keyWord = textView.text.toString()
                    //过滤前后空格
                    searchKey = keyWord.trim { it <= ' ' }
                    // A keyword starting with "set:", in any letter case, closes the screen and is
                    // not sent to ResultActivity.
                    if (searchKey.lowercase(Locale.getDefault()).startsWith("set:")) {
                        finish()
                    } else {
                        ResultActivity.start(this, searchKey)
                        intent.removeExtra("key")

                        binding.etSearch.clearFocus()
                    }

                    currentFocus?.hideSoftInput() //收键盘

                    // Returning false leaves the IME free to apply its default handling after the
                    // search is started.
                    return@setOnEditorActionListener false
                }

                else -> return@setOnEditorActionListener false
            }
        }
    }

    /**
     * 推荐列表
     */
    private fun initRecommendList() {
        val jsonStr = if (ActivityUtils.isMale(App.instance())) {
            App.instance().assets.open("extraData${File.separator}male_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        } else {
            App.instance().assets.open("extraData${File.separator}female_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        }
        recommendBooks = JSON.parseArray(jsonStr, CustomBookBean::class.java)
        //随机选6个
        val randomIndices = randomIndexes(6, recommendBooks.size)
        val list = mutableListOf<CustomBookBean>()
        for (index in randomIndices) {
            list.add(recommendBooks[index])
        }
        binding.rvTuijian.addItemSpacing(0, DimenUtil.dpToPx(this, 16), 0, 0)
        tuijianRecommendAdapter = TuiJianSearchAdapter(this, list)
        // Tapping a recommended book searches by its title rather than opening its details.
        tuijianRecommendAdapter!!.setOnClick { _, _, bean ->
            ResultActivity.start(this, bean.title)
        }
        binding.rvTuijian.adapter = tuijianRecommendAdapter
    }

    /**
     * 处理intent
     */
    private fun handleIntent(intent: Intent?) {
        val key: String? = intent?.getStringExtra("key")
        // A null or blank key leaves the screen in its normal state.
        if (!key.isNullOrBlank()) {
            // A missing isJump extra defaults to true, so a bare key triggers an immediate search.
            val isSearch = intent!!.getBooleanExtra("isJump", true)
            searchKey = key
            if (isSearch) {
                ResultActivity.start(this, searchKey)
                // Removing the key from the activity's own intent keeps handleIntent from acting
                // on it again, since handleIntent reads that intent from initView.
                getIntent().removeExtra("key") // 清除key
                finish()
            } else {
                // With isJump false the key only prefills the box, and the user still has to
                // submit it.
                binding.etSearch.setText(searchKey)
            }
        }
    }

    private fun loadScrollWords() {
        val jsonStr = if (ActivityUtils.isMale(App.instance())) {
            App.instance().assets.open("extraData${File.separator}male_ss_search.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        } else {
            App.instance().assets.open("extraData${File.separator}female_ss_search.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        }
        val bookList = JSON.parseArray(jsonStr, CustomBookBean::class.java)
        //随机选3个
        val randomIndices = randomIndexes(3, bookList.size)
        val recommendBooks = mutableListOf<CustomBookBean>()
        for (index in randomIndices) {
            recommendBooks.add(bookList[index])
        }
        setScrollWords(recommendBooks)
    }
    //文字轮播
    fun setScrollWords(customNewBookBeans: List<CustomBookBean>) {
        val textList = mutableListOf<String>()
        customNewBookBeans.forEach {
            textList.add(it.title)
        }
        //添加显示内容
        binding.tvScrollWordsList.setTextList(textList)
        binding.tvScrollWordsList.setTextStyle(15f, 0, resources.getColor(R.color.color_d1d1d1))
        binding.tvScrollWordsList.setAnimTime(500)//动画时间
        binding.tvScrollWordsList.setTextStillTime(5000)//扫描内容显示时间
        binding.tvScrollWordsList.startScroll()
    }


    /**
     * 搜索历史
     */
    override fun onHistoryKeyClick(key: String) {
        // The coroutine only starts ResultActivity; the history keyword is passed unchanged,
        // without trimming.
        launch {
            ResultActivity.start(this@SearchActivity, key)
            getIntent().removeExtra("key") // 清除key
        }
    }

    override fun onBookClick(book: Book) {
        openBookInfo(book.name, book.author)
    }



    override fun onDestroy() {
        // Disposables and the scrolling animation are stopped before super.onDestroy, while the
        // binding is still usable.
        disposables.dispose()

        binding.tvScrollWordsList.stopScroll()

        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent for a running instance goes through the same key handling as a fresh start.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen shows a new random set of six recommendations.
        refreshHotWords()
        // Called with no key, so it follows the full history flow rather than a filtered one.
        upHistory()
        binding.tvSearchType.text = if (ReaderPrefs.getBoolean(this, "precisionSearch")) {
            "精准搜索"
        } else {
            "模糊搜索"
        }
        updateGroupLabel()
    }

    override fun bindData() {
        launch {
            // Each emission rebuilds the group data, so enabling or disabling sources updates both
            // the dialog data and the label.
            appDb.bookSourceDao.flowGroupEnabled().collect {
                groupNames.clear()
                // 按分隔符拆分分组字符串
                it.map { groupName ->
                    groupNames.addAll(BookNameCollator.splitByRegex(groupName, AppPattern.splitGroupRegex))
                }
                groupNames.forEach { groupName ->
                    val sources = appDb.bookSourceDao.getByGroupEnable(groupName)
                    groupSources[groupName] = sources
                }
                updateGroupLabel()
            }
        }
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.llSearch.setOnClickListener {
            // Typed text wins; only an empty or all-space box falls back to the hint word shown
            // now.
            if (binding.etSearch.text.toString().trim().isEmpty()) {
                //没输入框中没填写要搜索的内容，则将轮播文字作为搜索内容进行搜索
                if(binding.tvScrollWordsList.textList.isEmpty()){
                    toastOnUi("请输入要搜索的书籍或作者")
                }else{
                    // pos is the rotating view's index, so with hints A, B and C and B on screen,
                    // B is searched.
                    doSearch(binding.tvScrollWordsList.textList[binding.tvScrollWordsList.pos])
                }
            } else {
                doSearch(binding.etSearch.text.toString().trim())
            }
        }
        binding.tvcancle.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.llSearchType.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_TYPE")
            val dialog = SearchTypeDialog(
                this,
                ReaderPrefs.getBoolean(this, "precisionSearch")
            )
            // The label is re-read from prefs after the write, so it shows the stored value.
            dialog.setOnSelectListener { v, isAccurate ->
                ReaderPrefs.putBoolean(this, "precisionSearch", isAccurate)
                binding.tvSearchType.text = if (ReaderPrefs.getBoolean(this, "precisionSearch")) {
                    "精准搜索"
                } else {
                    "模糊搜索"
                }
                dialog.dismiss()
            }
            dialog.show()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button hides without taking layout space, so the box does not shift as it
            // appears.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty())
                    binding.tvcancle.invisible()
                else
                    binding.tvcancle.visible()
            }
        })
        binding.llSource.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "SEARCH_SOURCE")
            val dialog = SearchGroupDialog(
                this,
                groupNames,
                groupSources,
                ReaderPrefs.getString(this, "searchGroup")
            )
            dialog.setOnSelectListener { v, group ->
                ReaderPrefs.putString(this, "searchGroup", group)
                // The label refresh checks the new choice against groupNames and falls back to 全部
                // if it is not listed.
                updateGroupLabel()
                dialog.dismiss()
            }
            dialog.show()
        }
        binding.tvChange.setOnClickListener {
            val jsonStr = if (ActivityUtils.isMale(App.instance())) {
                App.instance().assets.open("extraData${File.separator}male_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
            } else {
                App.instance().assets.open("extraData${File.separator}female_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
            }
            recommendBooks = JSON.parseArray(jsonStr, CustomBookBean::class.java)
            //随机选6个
            val randomIndices = randomIndexes(6, recommendBooks.size)
            val list = mutableListOf<CustomBookBean>()
            for (index in randomIndices) {
                list.add(recommendBooks[index])
            }
            // Same reshuffle as refreshHotWords, but null-checked, so a tap before the grid exists
            // does nothing.
            if (tuijianRecommendAdapter != null) {
                tuijianRecommendAdapter!!.setBooks(list)
            }
        }

    }

    override fun openBookInfo(name: String, author: String) {
        val intent = Intent(this, BookInfoActivity::class.java)
        // The book is identified only by name and author.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("name", name)
        intent.putExtra("author", author)
        startActivity(intent)
    }

    /**
     * Same mapping as onResume: the precisionSearch flag chooses between the exact and fuzzy
     * labels.
     */
    override fun refreshSearchType() {
        binding.tvSearchType.text = if (ReaderPrefs.getBoolean(this, "precisionSearch")) {
            "精准搜索"
        } else {
            "模糊搜索"
        }
    }

    private fun doSearch(key: String) {
        searchKey = key
        ResultActivity.start(this, key)
        // The key is removed so the entry intent cannot launch the same search again.
        getIntent().removeExtra("key") // 清除key
        binding.etSearch.clearFocus()
    }

    private fun refreshHotWords(key: String? = null) {
        val jsonStr = if (ActivityUtils.isMale(App.instance())) {
            App.instance().assets.open("extraData${File.separator}male_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        } else {
            App.instance().assets.open("extraData${File.separator}female_ss_hot.json").use { it.readBytes() }.toString(Charsets.UTF_8)
        }
        recommendBooks = JSON.parseArray(jsonStr, CustomBookBean::class.java)
        //随机选6个
        val randomIndices = randomIndexes(6, recommendBooks.size)
        val list = mutableListOf<CustomBookBean>()
        for (index in randomIndices) {
            list.add(recommendBooks[index])
        }
        // Relies on initRecommendList having created the adapter; onResume runs after initView, so
        // it is set by then.
        tuijianRecommendAdapter!!.setBooks(list)
    }

    private fun updateGroupLabel() {
        val savedGroup = ReaderPrefs.getString(this, "searchGroup")
        // The saved group is shown only while it is still among the enabled group names; an
        // unknown or removed group shows 全部.
        if (groupNames.sortedWith { o1, o2 -> BookNameCollator.compare(o1, o2) }.any { it == savedGroup }) {
            binding.tvSource.text = savedGroup
        } else {
            binding.tvSource.text = "全部"
        }
    }

    private fun upHistory(key: String? = null) {
        // Cancelling the previous collector keeps two history flows from writing to the adapter at
        // once.
        readJob?.cancel()
        readJob = launch {
            val flow = if (key.isNullOrBlank()) {
                appDb.searchKeywordDao.flowByTime()
            } else {
                appDb.searchKeywordDao.flowSearch(key)
            }
            flow.collect {
                // History is capped at ten: with 15 stored keywords the first 10 from the flow are
                // shown, with 4 all are shown.
                val history = if (it.isNotEmpty() && it.size > 10) {
                    it.subList(0, 10)
                } else {
                    it
                }
                historyKeyAdapter.setItems(history)
                // An empty history swaps the list section for the empty-state label.
                if (history.isEmpty()) {
                    binding.llHistory.gone()
                    binding.tvNoHistory.visible()
                } else {
                    binding.llHistory.visible()
                    binding.tvNoHistory.gone()
                }
            }
        }
    }
}

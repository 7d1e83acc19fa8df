/*
 * Shows the stored book sources in a searchable list where the user can select, enable, disable,
 * pin or sink them, and imports sources from a QR code, network input or a local txt/json file.
 * Every reload goes through upBookSource, which picks one of four DAO flows by search text and
 * group, sorts each emission with sortBookSources and hands it to the adapter; a newer call
 * cancels the older collection job. Source-check progress arrives over the event bus as text
 * messages that feed one persistent snackbar and the pendingMessages buffer, and the completion
 * event scans that buffer to auto-filter on "失效". initView must call setupRecyclerView before
 * upBookSource, because the collector dereferences the adapter.
 */
package com.seldara.yedw.ui.book.source.manage

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.SeletionBean
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.databinding.ActivityBookSourceBinding
import com.seldara.yedw.databinding.DialogEditTextBinding
import com.seldara.yedw.ui.adapter.BookNewSourceAdapter
import com.seldara.yedw.ui.association.ImportBookSourceDialog
import com.seldara.yedw.ui.document.HandleFileContract
import com.seldara.yedw.ui.qrcode.QrCodeResult
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.observeEvent
import com.seldara.yedw.utils.visible
import com.google.android.material.snackbar.Snackbar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.lapian.cleanphone.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import utils.DialogUtils
import utils.PreferenceUtils
import utils.BookNameCollator
import utils.StringUtils
import util.ToastUtils
import utils.readText
import dialogs.alert
import sourceimport.SourceImportDialog
import check.SourceCheckHelper
import check.SourceCheckManager
import exportinfo.ExportSummary
import util.AppLogger

class BookSourceActivity :
    VMFullBaseActivity<ActivityBookSourceBinding, BookSourceViewModel>() {

    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityBookSourceBinding.inflate(layoutInflater)
    }
    override val viewModel: BookSourceViewModel by viewModels()

    private val recordKey = "bookSourceRecordKey"
    /**
     * Collects every "checkSource" message of the running check so that "checkSourceDone" can scan
     * them; it is emptied after each completion.
     */
    private val pendingMessages = ArrayList<String>()
    /**
     * Kept non-null only while a check is reporting, so later messages update the same bar instead
     * of stacking new ones.
     */
    private var snackbar: Snackbar? = null
    private var adapter: BookNewSourceAdapter? = null
    /**
     * Holds the current list collection so that upBookSource can cancel it before starting another
     * query.
     */
    private var upBookSourceJob: Job? = null
    /**
     * Starts empty, so the adapter is created with no rows and fills on the first flow emission.
     */
    private var bookSources: List<BookSource> = ArrayList()
    private var sortAscending = true
    private var sortMode = SortMode.Weight
    private var groupName: String? = null

    // 二维码结果扫描
    private val qrLauncher = registerForActivityResult(QrCodeResult()) {
        // A null result, such as a cancelled scan, opens no dialog.
        it ?: return@registerForActivityResult
        DialogUtils.show(this, ImportBookSourceDialog(it))
    }
    //文本读取
    private val importFileLauncher =
        registerForActivityResult(
            HandleFileContract()
        ) {
            it.uri?.let { uri ->
                try {
                    // The whole file is read into a string and passed to the same import dialog
                    // used for QR and network input; any read failure ends in a toast instead of a
                    // crash.
                    DialogUtils.show(this, ImportBookSourceDialog(uri.readText(this)))
                } catch (e: Exception) {
                    ToastUtils.showToast(this, "readTextError:${e.localizedMessage}" )
                }
            }
        }
    //文本写入
    private val exportFileLauncher =
        registerForActivityResult(
            HandleFileContract()
        ) { result ->
            result.uri?.let { uri ->
                alert(R.string.export_success) {
                    // The export summary is shown only when the returned uri string passes
                    // StringUtils.isAbsUrl.
                    if (StringUtils.isAbsUrl(uri.toString())) {
                        ExportSummary.summary()?.let {
                            customMessage(it)
                        }
                    }
                    val binding = DialogEditTextBinding.inflate(layoutInflater).apply {
                        editText.hint = getString(R.string.path)
                        editText.setText(uri.toString())
                    }
                    customView { binding.root }
                    okButton {
                        // OK stores the uri string itself, not whatever the user typed into the
                        // edit box.
                        PreferenceUtils.setDefaultExportPath(
                            this@BookSourceActivity,
                            uri.toString()
                        )
                    }
                }
            }
        }

    enum class SortMode {
        Default, Name, Url, Weight, Update, Enable, Respond
    }


    /**
     * 初始化观察者事件监听器。
     */
    override fun observeLiveBus() {
        // 监听检查源完成
        observeEvent<Int>("checkSourceDone") {
            snackbar?.dismiss()
            snackbar = null
            // 自动筛选失效书源
            pendingMessages.map {
                if (it.contains("失效")) {
                    if (binding.etSearch.text.toString().isEmpty()) {
                        binding.etSearch.setText("失效")
                        upBookSource("失效", groupName)
                        ToastUtils.showToast(this, "发现有失效书源，已为您自动筛选！")
                    }
                }
            }
            // The next check starts from no messages.
            pendingMessages.clear()
        }
        // 监听检查源
        observeEvent<String>("checkSource") { msg ->
            pendingMessages.add(msg)
            // setText returns the snackbar, so the let branch runs only when no snackbar exists
            // yet; an indefinite bar is created once per check and reused.
            snackbar?.setText(msg) ?: let {
                val newSnackbar = Snackbar.make(binding.root, msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.cancel) {
                        SourceCheckHelper.stopCheck(this)
                        SourceCheckManager.cancel()
                        // Redraws every row with a null "checkSourceMessage" payload, which leaves
                        // the adapter to drop the per-row check text.
                        adapter!!.notifyItemRangeChanged(
                            0, adapter!!.itemCount,
                            bundleOf(Pair("checkSourceMessage", null))
                        )
                    }
                newSnackbar.show()
                snackbar = newSnackbar
            }
        }
        // 监听启用数量变化
        observeEvent<Int>("ENABLE_SIZE") { size ->
            binding.etSearch.hint = "已启用" + size + "个书源"
        }
    }

    /**
     * 初始化RecyclerView设置。
     */
    private fun setupRecyclerView() = binding.recyclerView.let { rv ->
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = layoutManager
        adapter = BookNewSourceAdapter(this, bookSources)
        adapter!!.setOnClick(object : BookNewSourceAdapter.OnClickListener {
            override fun onSelectionChanged() {
                // Posts the selected count against the total row count, for example 3 of 40, as a
                // SeletionBean.
                val selectedCount = adapter!!.selectedItems().size
                val totalCount = adapter!!.itemCount
                val selectedSize = SeletionBean(selectedCount, totalCount)
                LiveEventBus.get<SeletionBean>("SELECTION_SIZE").post(selectedSize)
                var num = 0
                // Counts enabled sources over all adapter items, not only the selected ones, and
                // posts the number, which observeLiveBus turns into the search hint.
                adapter!!.items.map {
                    if (it.enabled) num++
                }
                LiveEventBus.get<Int>("ENABLE_SIZE").post(num)
            }
            override fun toTop(bookSource: BookSource) {
                MobclickAgent.onEvent(App.instance(), "TOP_SETTING_SHUYUAN")
                viewModel.topSource(bookSource)
                // The viewModel call persists the new position; this only redraws the row. The
                // list order changes when the database flow emits again.
                adapter!!.notifyItemChanged(adapter!!.items.indexOf(bookSource))
            }
            override fun toBottom(bookSource: BookSource) {
                MobclickAgent.onEvent(App.instance(), "BOTTOM_SETTING_SHUYUAN")
                viewModel.bottomSource(bookSource)
                adapter!!.notifyItemChanged(adapter!!.items.indexOf(bookSource))
            }
            override fun update(bookSource: BookSource) {
                viewModel.update(bookSource)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    /**
     * 初始化搜索文本框视图。
     */
    private fun setupSearchView() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Clearing the text reloads the list without a search key (the group filter still
            // applies); typing only shows the clear icon, and filtering waits for the search
            // action or button.
            override fun afterTextChanged(editable: Editable) = if (editable.toString().isEmpty()) {
                binding.ivClear.gone()
                upBookSource(binding.etSearch.text.toString(), groupName)
            } else {
                binding.ivClear.visible()
            }
        })
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty search box does not reload, and the listener returns false in every
                    // case, so the default editor action still runs.
                    if (TextUtils.isEmpty(v!!.text)) {
                        return false
                    }
                    upBookSource(binding.etSearch.text.toString(), groupName)
                }
                return false
            }
        })
    }

    /**
     * 显示导入菜单
     *
     * 该函数创建并显示一个导入菜单，允许用户选择通过不同方式导入书源
     * 包括从网络导入或从本地文件导入
     */
    private fun showImportMenu() {
        val dialog = SourceImportDialog(this)
        dialog.setOnSelectListener(object : SourceImportDialog.OnSelectListener {
            override fun onNetworkImport(input: String?) {
                // A null input from the import dialog is ignored, with no tracking event and no
                // dialog.
                if(input != null){
                    MobclickAgent.onEvent(App.instance(),"NETWORK_IMPORT_SHUYUAN_CLICK")
                    DialogUtils.show(this@BookSourceActivity, ImportBookSourceDialog(input))
                }
            }

            override fun onLocalImport() {
                MobclickAgent.onEvent(App.instance(),"LOCAL_IMPORT_SHUYUAN_CLICK")
                // Opens the file picker in mode 1 with only txt and json allowed; the result is
                // handled by importFileLauncher.
                importFileLauncher.launch {
                    mode = 1
                    allowExtensions = arrayOf("txt", "json")
                }
            }
        })
        dialog.show()
    }

    /**
     * 更新书源列表
     * @param searchKey 用户输入的搜索关键字，用于过滤书源
     * @param groupName 书源分组名称，用于按特定分组筛选书源
     *
     * 此函数通过协程异步更新书源列表，能够根据搜索关键字和分组名称过滤书源
     * 并对过滤后的书源列表进行排序，最后更新到界面展示
     */
    private fun upBookSource(searchKey: String? = null, groupName: String? = null) {
        // Cancelling first makes sure only the latest query's flow writes to bookSources and the
        // adapter.
        upBookSourceJob?.cancel()
        upBookSourceJob = launch {
            when {
                // An empty or null group is treated as no group, and the same goes for the search
                // key: both empty gives flowAll, only a key gives a LIKE pattern such as "%abc%",
                // only a group gives flowGroupSearch, and both pass the raw key with the group.
                groupName.isNullOrEmpty() -> when {
                    searchKey.isNullOrEmpty() -> appDb.bookSourceDao.flowAll()
                    else -> appDb.bookSourceDao.flowSearch("%$searchKey%")
                }

                else -> when {
                    searchKey.isNullOrEmpty() -> appDb.bookSourceDao.flowGroupSearch(groupName)
                    else -> appDb.bookSourceDao.flowSearchAndGroup(searchKey, groupName)
                }
            }.conflate().map { list ->
                sortBookSources(list)
            }.catch {
                // Errors from the query or sorting are logged and end this flow, so the list keeps
                // its last contents until the next upBookSource call.
                AppLogger.put("书源界面更新书源出错", it)
            }.collect { list ->
                bookSources = list
                adapter!!.updateItems(bookSources)
                // The collector holds each emission for 500 ms; with conflate upstream, lists
                // emitted meanwhile are dropped except the newest, so the adapter updates at most
                // about twice a second.
                delay(500)
            }
        }
    }

    /**
     * 根据排序模式和顺序对书源列表进行排序
     * @param list 待排序的书源列表
     * @return 排序后的书源列表
     */
    private fun sortBookSources(list: List<BookSource>) : List<BookSource> {
        // In ascending mode Update still sorts newest first, and Enable negates the comparison so
        // enabled sources come first: true.compareTo(false) is 1, negated to -1. Ties are broken
        // by name.
        return if (sortAscending) {
            when (sortMode) {
                SortMode.Weight -> list.sortedBy { it.weight }
                SortMode.Name -> list.sortedWith { o1, o2 ->
                    BookNameCollator.compare(o1.bookSourceName, o2.bookSourceName)
                }
                SortMode.Url -> list.sortedBy { it.bookSourceUrl }
                SortMode.Update -> list.sortedByDescending { it.lastUpdateTime }
                SortMode.Respond -> list.sortedBy { it.respondTime }
                SortMode.Enable -> list.sortedWith { o1, o2 ->
                    val sort = -o1.enabled.compareTo(o2.enabled)
                    if (sort == 0) BookNameCollator.compare(o1.bookSourceName, o2.bookSourceName) else sort
                }
                else -> list
            }
        } else {
            // Each mode is mirrored here: Update sorts oldest first, Enable puts disabled sources
            // first but still breaks ties by ascending name, and Default reverses the DAO order.
            when (sortMode) {
                SortMode.Weight -> list.sortedByDescending { it.weight }
                SortMode.Name -> list.sortedWith { o1, o2 ->
                    BookNameCollator.compare(o2.bookSourceName, o1.bookSourceName)
                }
                SortMode.Url -> list.sortedByDescending { it.bookSourceUrl }
                SortMode.Update -> list.sortedBy { it.lastUpdateTime }
                SortMode.Respond -> list.sortedByDescending { it.respondTime }
                SortMode.Enable -> list.sortedWith { o1, o2 ->
                    val sort = o1.enabled.compareTo(o2.enabled)
                    if (sort == 0) BookNameCollator.compare(o1.bookSourceName, o2.bookSourceName) else sort
                }
                else -> list.reversed()
            }
        }
    }

    override fun finish() {
        // With text in the search box, back clears the text instead of closing; the text watcher
        // then reloads the unfiltered list, and a second back finishes.
        if (binding.etSearch.text.toString().isEmpty()) {
            super.finish()
        } else {
            binding.etSearch.setText("")
        }
    }

    override fun initEvent() = binding.let {
        it.ivBack.setOnClickListener {
            finish()
        }
        it.ivClear.setOnClickListener {
            // Clearing the text already triggers a reload through the text watcher; this second
            // call cancels that job and starts the same query again.
            binding.etSearch.setText("")
            upBookSource(binding.etSearch.text.toString(), groupName)
        }
        it.tvSearch.setOnClickListener {
            MobclickAgent.onEvent(App.instance(),"SEARCH_SHUYUAN_CLICK")
            // Unlike the editor action, this button also searches with an empty box, which shows
            // the full list.
            upBookSource(binding.etSearch.text.toString(), groupName)
        }
        it.ivAll.setOnClickListener {
            // Toggles: if every row is selected, the selection is cleared, otherwise all rows are
            // selected. With zero rows, 0 equals 0, so clearSelection runs.
            if (adapter!!.selectedItems().size == adapter!!.itemCount) adapter!!.clearSelection()
            else adapter!!.selectAll()
        }
        it.tvEnable.setOnClickListener {
            // Each selected source is changed in place and saved one by one; the list refreshes
            // when the database flow emits.
            adapter!!.selectedItems().map { source ->
                source.enabled = true
                viewModel.update(source)
            }
        }
        it.tvDisable.setOnClickListener {
            adapter!!.selectedItems().map { source ->
                source.enabled = false
                viewModel.update(source)
            }
        }
        it.ivImport.setOnClickListener {
            MobclickAgent.onEvent(App.instance(),"SOURCE_MORE")
            showImportMenu()
        }
    }

    override fun initView() {
        // Order matters: the adapter must exist before upBookSource starts collecting, since the
        // collector uses adapter!!.
        setupSearchView()
        setupRecyclerView()
        upBookSource()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared list of checked sources is emptied only when no check is running, so leaving
        // during a check keeps its state.
        if (!SourceCheckManager.isChecking()) SourceCheckManager.checkingSources().clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {}

}

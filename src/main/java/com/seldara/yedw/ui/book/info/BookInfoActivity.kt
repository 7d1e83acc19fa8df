/*
 * Shows the details page for one book held by BookInfoViewModel, rendering its LiveData book and
 * chapter list and sending toolbar clicks to the view model. Reading goes through prepareBook,
 * plus prepareChapters when the book is off the shelf, before openBookPage starts the audio or
 * text reader through readLauncher. That launcher's result refreshes the data and settles shelf
 * state. The table of contents opens only after chapterList has delivered a non-empty list, and
 * its result saves the chosen chapter off the main thread before reading starts. Dialog callbacks
 * for cover, source and group write into the view model's current book.
 */
package com.seldara.yedw.ui.book.info

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import constant.ThemeMode
import com.bumptech.glide.Glide
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.databinding.ActivityBookInfoBinding
import com.seldara.yedw.ui.book.audio.AudioPlayActivity
import com.seldara.yedw.ui.book.changecover.ChangeCoverDialog
import com.seldara.yedw.ui.book.changesource.ChangeBookSourceDialog
import com.seldara.yedw.ui.book.group.GroupSelectDialog
import com.seldara.yedw.ui.book.info.edit.BookInfoEditActivity
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.toc.ChapterListInfoAdapter
import com.seldara.yedw.ui.book.toc.TocActivityResult
import com.seldara.yedw.utils.StartActivityContract
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import com.umeng.analytics.MobclickAgent
import dialogs.alert
import dimension.dpToPx
import ext.toastOnUi
import java.io.File
import me.jessyan.autosize.AutoSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookInfoActivity :
    VMFullBaseActivity<ActivityBookInfoBinding, BookInfoViewModel>(
        darkStatusIcon = ThemeMode.Dark
    ),
    GroupSelectDialog.CallBack,
    ChangeBookSourceDialog.CallBack,
    ChangeCoverDialog.CallBack,
    ChapterListInfoAdapter.CallBack {

    override val binding by lazy { ActivityBookInfoBinding.inflate(layoutInflater) }
    override val viewModel: BookInfoViewModel by viewModels()

    /**
     * Sent to the reader as the "tocChanged" extra and reset to false after every launch in
     * openBookPage.
     */
    private var tocChanged = false
    /**
     * Gates the chapter button: true only after chapterList emits a non-empty list, and cleared
     * when a source change starts.
     */
    private var chapterListLoaded = false

    private val editLauncher =
        registerForActivityResult(StartActivityContract(BookInfoEditActivity::class.java)) {
            // Only an OK result from the editor reloads the book; a cancelled edit leaves the
            // shown data as it was.
            if (it.resultCode == RESULT_OK) viewModel.reload()
        }
    private val readLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The reader may have altered the book, so data is refreshed from the intent whatever
            // the result code; a non-OK result drops the book again if the view model does not
            // count it as shelved.
            viewModel.refreshData(intent)
            if (it.resultCode == RESULT_OK) {
                viewModel.markInBookshelf(true)
                updateShelfIcon()
            } else if (!viewModel.isInBookshelf()) viewModel.removeFromShelf()
        }
    private val tocActivityResult =
        registerForActivityResult(TocActivityResult()) {
            it?.let { result ->
                viewModel.book.value?.let { b ->
                    launch {
                        // The chapter index (first) and in-chapter position (second) are written
                        // on the IO dispatcher, and openBookPage runs only after withContext
                        // returns, so the reader starts from the saved position.
                        withContext(Dispatchers.IO) {
                            val chapterIndex = result.first
                            val chapterPos = result.second
                            viewModel.setChapterIndex(chapterIndex)
                            b.durChapterIndex = chapterIndex
                            b.durChapterPos = chapterPos
                            appDb.bookDao.update(b)
                        }
                        openBookPage(b, false)
                    }
                    // Reached only when both the result and the book are non-null; the early
                    // return skips the shelf cleanup below. A cancelled contents screen gives a
                    // null result and falls through to that cleanup.
                    return@registerForActivityResult
                }
            }
            if (!viewModel.isInBookshelf()) {
                viewModel.removeFromShelf()
            }
        }

    @SuppressLint("PrivateResource")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each book emission re-renders the whole page, and each chapter-list emission recomputes
        // chapterListLoaded.
        viewModel.book.observe(this) { book ->
            bindBook(book)
        }
        viewModel.chapterList.observe(this) {
            updateChapterLoaded(false, it)
        }
        viewModel.init(intent)
    }

    override fun initEvent() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivRefresh.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "INFO_REFRESH")
            toastOnUi("正在刷新目录，请稍等…")
            viewModel.book.value?.let {
                if (it.isLocalBook) it.tocUrl = ""
                viewModel.refreshBook(it, false)
            }
        }
        binding.ivShare.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "INFO_SHARE")
            share()
        }
        binding.llRead.setOnClickListener {
            viewModel.book.value?.let {
                openBook(it, false)
            }
        }
        binding.llAudio.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "INFO_LISTEN")
            viewModel.book.value?.let {
                openBook(it, true)
            }
        }
        binding.ivShelf.setOnClickListener {
            if (viewModel.isInBookshelf()) {
                MobclickAgent.onEvent(App.instance(), "REMOVE_BOOKSHELF_DETAIL")
                // The "changeShelf" extra and OK result are set only inside the removal callback,
                // so the caller hears of it even if finish later finds nothing changed.
                showRemoveDialog {
                    intent.putExtra("changeShelf", true)
                    setResult(RESULT_OK, intent)
                    toastOnUi("已移出书架")
                }
            } else {
                viewModel.addToShelf {
                    MobclickAgent.onEvent(App.instance(), "ADD_BOOKSHELF_DETAIL")
                    updateShelfIcon()
                    intent.putExtra("changeShelf", true)
                    setResult(RESULT_OK, intent)
                    toastOnUi("已放入书架")
                }
            }
        }
        binding.llChapter.setOnClickListener {
            // Clicks are ignored until a non-empty chapter list has arrived.
            if (!chapterListLoaded) {
                return@setOnClickListener
            }
            MobclickAgent.onEvent(App.instance(), "CATALOGUE_BOOK_INTRODUCTION")
            // For an unshelved book, shelving, chapter preparation and showing the list are nested
            // callbacks, each step started from the previous one's callback.
            if (!viewModel.isInBookshelf()) {
                viewModel.addBookToShelf(viewModel.book.value) {
                    viewModel.prepareChapters {
                        showChapterList()
                    }
                }
            } else {
                showChapterList()
            }
        }
        binding.tvAuthor.setOnClickListener {
        }
        binding.tvName.setOnClickListener {
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // No work follows preparation here; the chapter list reaches the page through the
        // chapterList observer.
        viewModel.prepareBook {
            viewModel.prepareChapters {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume so the icon matches shelf state changed while another screen
        // was in front.
        updateShelfIcon()
    }

    /**
     * The result is the launch intent, so the "changeShelf" extra set by the shelf button stays
     * beside "inBookShelf".
     */
    override fun finish() {
        // No result is set when no book was loaded or the view model reports no change.
        if (viewModel.book.value != null && viewModel.isChanged()) {
            intent.putExtra("inBookShelf", viewModel.isInBookshelf())
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    override fun coverChangeTo(coverUrl: String) {
        viewModel.book.value?.let {
            it.coverUrl = coverUrl
            viewModel.saveBook()
            loadCover(it)
        }
    }

    override fun changeTo(source: BookSource, book: Book) {
        // Clearing the flag first keeps the chapter button inert until the new source's list is
        // emitted.
        updateChapterLoaded(true)
        viewModel.changeSource(source, book)
    }

    /**
     * The dialogs read both the old book and the book from the view model's current value.
     */
    override val oldBook: Book?
        get() = viewModel.book.value

    override val book: Book?
        get() = viewModel.book.value

    override fun upGroup(requestCode: Int, group: Long) {
        viewModel.book.value?.group = group
        // A shelved book just saves the new group. An unshelved one is saved and marked shelved
        // only for a group above zero; for example, group 0 changes the field in memory and leaves
        // the book off the shelf.
        if (viewModel.isInBookshelf()) {
            viewModel.saveBook()
        } else {
            if (group > 0) {
                viewModel.saveBook()
                viewModel.markInBookshelf(true)
                updateShelfIcon()
            }
        }
    }

    /**
     * Starts reading at the chosen chapter's index with position 0; when no book is loaded, only
     * the shelf cleanup runs.
     */
    override fun openChapter(bookChapter: BookChapter) {
        viewModel.book.value?.let { b ->
            launch {
                withContext(Dispatchers.IO) {
                    viewModel.setChapterIndex(bookChapter.index)
                    b.durChapterPos = 0
                    b.durChapterIndex = bookChapter.index
                    appDb.bookDao.update(b)
                }
                openBookPage(b, false)
            }
        } ?: let {
            if (!viewModel.isInBookshelf()) {
                viewModel.removeFromShelf()
            }
        }
    }

    /**
     * An unshelved book also has its chapters prepared before the reader opens; a shelved one
     * needs only prepareBook.
     */
    fun openBook(book: Book, isAudio: Boolean) {
        if (!viewModel.isInBookshelf()) {
            viewModel.prepareBook {
                viewModel.prepareChapters {
                    openBookPage(book, isAudio)
                }
            }
        } else {
            viewModel.prepareBook {
                openBookPage(book, isAudio)
            }
        }
    }

    private fun openBookPage(book: Book, isAudio: Boolean) {
        // Type 1 always opens AudioPlayActivity whatever isAudio says; every other type opens
        // ReadBookActivity with isAudio passed along.
        if (book.type == 1) {
            readLauncher.launch(
                Intent(this, AudioPlayActivity::class.java)
                    .putExtra("bookUrl", book.bookUrl)
                    .putExtra("inBookshelf", viewModel.isInBookshelf())
            )
        } else {
            readLauncher.launch(
                Intent(this, ReadBookActivity::class.java)
                    .putExtra("bookUrl", book.bookUrl)
                    .putExtra("inBookshelf", viewModel.isInBookshelf())
                    .putExtra("tocChanged", tocChanged)
                    .putExtra("isAudio", isAudio)
            )
        }
        tocChanged = false
    }

    /**
     * 分享文件
     */
    private fun shareApkFile() {
        val pm: PackageManager = packageManager
        try {
            //生成文件的uri: a file URI can't leave the app from API 24, so a copy in the cache is
            // shared through the app's FileProvider
            val apk = File(pm.getApplicationInfo(packageName, 0).sourceDir)
            val uri = FileProvider.getUriForFile(
                this, "com.lapian.cleanphone.fileProvider", apk.copyTo(File(cacheDir, "share/${apk.name}"), true)
            )
            val it = Intent(Intent.ACTION_SEND)
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            it.type = mimeType ?: "*/*"
            it.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(it, "发送至"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 折叠简介
     */
    private fun collapseIntro() {
        binding.tvIntroduceNone.maxLines = 12
    }
    /**
     * 分享APP (需要权限)
     */
    fun share() {
        if (Build.VERSION.SDK_INT >= 23) { ///> 6.0 才用动态权限
            // Without the write-settings permission, a dialog offers this package's system
            // settings page; sharing runs only once permission is already granted.
            if (!Settings.System.canWrite(this)) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("分享软件需要权限")
                    .setPositiveButton(
                        "确定"
                    ) { dialog, which ->
                        val intent =
                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        intent.data = Uri.parse("package:" + packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    .setNegativeButton(
                        "取消"
                    ) { dialog, which ->

                    }
                val dialog: Dialog = builder.create()
                // 弹窗显示期间暂停 AutoSize 适配，关闭后恢复
                dialog.setOnDismissListener { dialog1 -> AutoSize.autoConvertDensityOfGlobal(this) }
                AutoSize.cancelAdapt(this)
                dialog.show()
            } else {
                shareApkFile()
            }
        } else {
            shareApkFile()
        }
    }
    @SuppressLint("InflateParams")
    fun showRemoveDialog(onRemoved: () -> Unit) {
        viewModel.book.value?.let { book ->
            if (book.isLocalBook) {
                alert(
                    R.string.sure,
                    R.string.sure_del
                ) {
                    val checkBox =
                        CheckBox(this@BookInfoActivity).apply {
                        setText(R.string.delete_book_file)
                    }
                    val view = LinearLayout(this@BookInfoActivity).apply {
                        // 16dp horizontal padding lines the checkbox up inside the dialog.
                        setPadding(16.dpToPx(), 0, 16.dpToPx(), 0)
                        addView(checkBox)
                    }
                    customView { view }
                    yesButton(R.string.yes) {
                        viewModel.deleteBook(checkBox.isChecked) {
                            onRemoved()
                            finish()
                        }
                    }
                    noButton(R.string.no)
                }
            } else {
                viewModel.removeFromShelf {
                    onRemoved()
                    updateShelfIcon()
                }
            }
        }
    }
    fun bindBook(book: Book): Unit? {
        loadCover(book)
        binding.tvName.text = "" + book.name.trim()
        binding.tvAuthor.text = book.realAuthor.trim()
        binding.run {
            if (book.displayIntro.isNullOrEmpty()) {
                binding.tvIntroduceNone.text = "暂无简介"
            } else {
                tvIntroduceNone.text = book.displayIntro!!.trim()
                // The intro is limited to 12 lines only when the text view has already been laid
                // out.
                if (tvIntroduceNone.layout != null) {
                    collapseIntro()
                }
            }
        }
        updateShelfIcon()
        // Returns null when no book is loaded; otherwise type 1 shows only the audio button and
        // all other types only the read button.
        return viewModel.book.value?.let {
            if (it.type == 1) {
                binding.llAudio.visible()
                binding.llRead.gone()
            } else {
                binding.llAudio.gone()
                binding.llRead.visible()
            }
        }
    }

    fun loadCover(book: Book) {
        // Glide rejects loads for a destroyed activity, so late book emissions are skipped.
        if (!this.isDestroyed) {
            Glide.with(this)
                .load(book.displayCover)
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .into(binding.ivCover)
        }
    }

    fun updateChapterLoaded(fromReload: Boolean, list: List<BookChapter>? = null) {
        // fromReload wins over the list: true clears the flag whatever is passed. Otherwise a null
        // or empty list clears it, and, for example, a list of 3 chapters sets it.
        when {
            fromReload -> chapterListLoaded = false
            list.isNullOrEmpty() -> chapterListLoaded = false
            else -> chapterListLoaded = true
        }
    }

    private fun updateShelfIcon() {
        if (viewModel.isInBookshelf()) {
            binding.ivShelf.setImageDrawable(
                getDrawable(R.drawable.ic_remove_shujia)
            )
        } else {
            binding.ivShelf.setImageDrawable(
                getDrawable(R.drawable.ic_addshujia)
            )
        }
    }

    private fun showChapterList() {
        // A null or empty list gives a toast; otherwise the contents screen is launched with the
        // book's URL.
        if (viewModel.chapterList.value.isNullOrEmpty()) {
            toastOnUi(R.string.chapter_list_empty)
        } else {
            viewModel.book.value?.let {
                tocActivityResult.launch(it.bookUrl)
            }
        }
    }

}

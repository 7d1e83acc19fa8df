package model

import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.model.webBook.SourceException
import com.seldara.yedw.model.webBook.WebBook
import com.seldara.yedw.ui.book.read.page.entities.TextChapter
import com.seldara.yedw.utils.defaultSharedPreferences
import ext.isAdOpen
import ext.isPageAdOpen
import cache.RuleCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import provider.ChapterProvider
import sync.BookProgressUploader
import java.io.File
import java.util.concurrent.Executors

/**
 * The book being read: the reader sets it on opening a book; other screens ask for it. Holds the
 * reading position, loads the current chapter's text (cache, else the book's source) and lays it
 * out in pages. Loads run one at a time on their own thread; the reader hears of them through
 * [callBack] on the main thread.
 */
object ReadBook {
    var book: Book? = null

    var inBookshelf = false
    var tocChanged = false
    var bookSource: BookSource? = null
    var chapterSize = 0
    var durChapterIndex = 0
    /** The char position of the current page's start in its chapter. */
    var durChapterPos = 0
    var curTextChapter: TextChapter? = null
    var callBack: CallBack? = null
    /** A message the page shows instead of text (loading, failure). */
    var msg: String? = null
    var readStartTime: Long = System.currentTimeMillis()

    private val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    /** Runs [block] on the reader's load thread, after the loads before it. */
    fun execute(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)

    /** Takes [book] and its source and position; the chapter count comes from the stored chapters. */
    fun resetData(book: Book) {
        this.book = book
        bookSource = appDb.bookSourceDao.getBookSource(book.origin)
        durChapterIndex = book.durChapterIndex
        durChapterPos = book.durChapterPos
        chapterSize = appDb.bookChapterDao.getChapterList(book.bookUrl).size
        curTextChapter = null
    }

    fun durPageIndex(): Int = curTextChapter?.getPageIndexByCharIndex(durChapterPos) ?: 0

    fun setPageIndex(index: Int) {
        durChapterPos = curTextChapter?.getReadLength(index) ?: 0
        saveRead()
        postPageAd(index)
        callBack?.pageChanged()
    }

    fun skipToPage(index: Int, success: (() -> Unit)? = null) {
        setPageIndex(index)
        callBack?.upContent(0, true, success)
    }

    fun moveToNextChapter(upContent: Boolean): Boolean {
        if (durChapterIndex >= chapterSize - 1) return false
        openChapterAt(durChapterIndex + 1, 0, upContent)
        if (adOpen()) LiveEventBus.get<Int>("SHOW_PAGE").post(durChapterIndex)
        return true
    }

    /** To the chapter before; [toLast] opens it at its last page. */
    fun moveToPrevChapter(upContent: Boolean, toLast: Boolean = true): Boolean {
        if (durChapterIndex <= 0) return false
        openChapterAt(durChapterIndex - 1, if (toLast) Int.MAX_VALUE else 0, upContent)
        return true
    }

    private fun openChapterAt(index: Int, pos: Int, upContent: Boolean) {
        durChapterIndex = index
        durChapterPos = pos
        curTextChapter = null
        saveRead()
        if (upContent) callBack?.upContent()
        loadContent(false)
    }

    /** Loads the current chapter and lays it out, then shows it. */
    fun loadContent(resetPageOffset: Boolean, success: (() -> Unit)? = null) {
        val book = book ?: return
        val index = durChapterIndex
        execute {
            val chapter = appDb.bookChapterDao.getChapter(book.bookUrl, index)
            if (chapter == null) {
                upMsg(null)
                return@execute
            }
            val content = try {
                getContent(book, chapter)
            } catch (e: SourceException) {
                upMsg(e.message)
                if (App.instance().defaultSharedPreferences.getBoolean("autoChangeSource", true)) {
                    LiveEventBus.get<Boolean>("AUTO_CHANGE_SOURCE").post(true)
                }
                return@execute
            }
            if (index != durChapterIndex || book != this@ReadBook.book) return@execute
            // the replace rules, when the book uses them
            val text = if (book.useReplaceRule) RuleCache.apply(book, content) else content
            layoutContent(chapter.title, text)
            withContext(Dispatchers.Main) {
                callBack?.upContent(0, resetPageOffset, success)
                callBack?.contentLoadFinish()
                callBack?.upMenuView()
            }
        }
    }

    /** Lays the current chapter out again (the page size or style changed). */
    fun upLayout() {
        val chapter = curTextChapter ?: return
        layoutContent(chapter.title, chapter.content)
    }

    private fun layoutContent(title: String, content: String) {
        val textChapter = ChapterProvider.getTextChapter(durChapterIndex, title, content)
        if (durChapterPos == Int.MAX_VALUE) durChapterPos = textChapter.getReadLength(textChapter.pageSize - 1)
        curTextChapter = textChapter
    }

    /** The chapter's text: the cached copy, else fetched through the source and cached. */
    fun getContent(book: Book, chapter: BookChapter): String {
        val file = cacheFile(book, chapter.index)
        if (file.exists()) return file.readText()
        val source = appDb.bookSourceDao.getBookSource(book.origin)
            ?: throw SourceException(BookSource().apply { bookSourceUrl = book.origin }, "no source")
        val content = WebBook.getContent(source, chapter)
        saveContent(book, chapter.index, content)
        return content
    }

    fun saveContent(book: Book, index: Int, content: String) {
        cacheFile(book, index).apply { parentFile?.mkdirs() }.writeText(content)
    }

    fun delContent(book: Book, index: Int) {
        cacheFile(book, index).delete()
    }

    private fun cacheFile(book: Book, index: Int) =
        File(App.instance().filesDir, "book_cache/${book.bookUrl.hashCode()}/$index.txt")

    fun upMsg(msg: String?) {
        this.msg = msg
        scope.launch(Dispatchers.Main) { callBack?.upContent() }
    }

    /** Stores the reading position in the book (and the shelf's copy) and the book's reading record. */
    fun saveRead() {
        val book = book ?: return
        book.durChapterIndex = durChapterIndex
        book.durChapterPos = durChapterPos
        book.durChapterTime = System.currentTimeMillis()
        if (appDb.bookDao.getBook(book.bookUrl) != null) appDb.bookDao.update(book)
        appDb.readRecordDao.insert(ReadRecord().apply {
            bookName = book.name
            durChapterTitle = curTextChapter?.title
                ?: appDb.bookChapterDao.getChapter(book.bookUrl, durChapterIndex)?.title
            coverUrl = book.getDisplayCover()
            readTime = book.durChapterTime
        })
    }

    fun uploadProgress() {
        book?.let { BookProgressUploader.upload(it) }
    }

    /** Reads the current page aloud from its start ([play] false: only prepares it). */
    fun readAloud(play: Boolean = true) {
        book ?: return
        ReadAloud.play(App.instance(), play)
    }

    /** A page ad closed (or none could show): reading goes on. */
    fun pageAdClosed(closed: Boolean) {
        if (closed) LiveEventBus.get<Int>("CLOSE_PAGE_AD").post(durPageIndex())
    }

    private fun adOpen(): Boolean = isAdOpen(App.instance()) && isPageAdOpen(App.instance())

    /** Page ads: loaded on a chapter's second-last page, shown on its last. */
    private fun postPageAd(index: Int) {
        val size = curTextChapter?.pageSize ?: return
        if (!adOpen()) return
        when (index) {
            size - 2 -> LiveEventBus.get<Int>("LOAD_PAGE_AD").post(index)
            size - 1 -> LiveEventBus.get<Int>("SHOW_PAGE_AD").post(index)
            else -> LiveEventBus.get<Int>("CLOSE_PAGE_AD").post(index)
        }
    }

    interface CallBack {
        fun upContent(relativePosition: Int = 0, resetPageOffset: Boolean = true, success: (() -> Unit)? = null)
        fun pageChanged()
        fun contentLoadFinish()
        fun upMenuView()
        fun upBookshelfState()
        fun saveContent(content: String)
        fun onChangeSourceFinish()
    }
}

package com.seldara.yedw.ui.book.info

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.model.webBook.SourceException
import com.seldara.yedw.model.webBook.WebBook
import ext.toastOnUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The book of the info screen and its chapters. The book comes from the shelf (the books table)
 * or from the search results; its info and chapters are fetched through its source
 * ([WebBook]). "On the shelf" is [isInBookshelf]: a book off the shelf may still be stored while
 * the reader or the contents use it ([prepareBook], [addBookToShelf]).
 */
class BookInfoViewModel(application: Application) : BaseViewModel(application) {
    val book = MutableLiveData<Book>()
    val chapterList = MutableLiveData<List<BookChapter>>()

    private var inBookshelf = false
    private var inBookshelfAtStart = false

    /** Finds the book the intent names ("bookUrl", else "name" and "author"), then loads it. */
    fun init(intent: Intent) {
        execute {
            val stored = findStored(intent)
            inBookshelf = stored != null
            inBookshelfAtStart = inBookshelf
            val found = stored ?: appDb.searchBookDao.getFirstByNameAuthor(
                intent.getStringExtra("name") ?: "", intent.getStringExtra("author") ?: ""
            )?.toBook() ?: return@execute
            book.postValue(found)
            val chapters = if (inBookshelf) appDb.bookChapterDao.getChapterList(found.bookUrl) else emptyList()
            chapterList.postValue(chapters)
            val source = appDb.bookSourceDao.getBookSource(found.origin) ?: return@execute
            if (found.tocUrl.isEmpty()) loadInfo(source, found, true)
            if (chapters.isEmpty()) loadChapters(source, found)
        }
    }

    /** Reads the book again from the books table (after it was edited there). */
    fun reload() {
        execute {
            book.value?.let { appDb.bookDao.getBook(it.bookUrl) }?.let { book.postValue(it) }
        }
    }

    /** Takes the stored book the intent names again (the reader may have moved on in it). */
    fun refreshData(intent: Intent) {
        execute {
            findStored(intent)?.let { book.postValue(it) }
        }
    }

    fun markInBookshelf(inBookshelf: Boolean) {
        this.inBookshelf = inBookshelf
    }

    fun isInBookshelf() = inBookshelf

    /** Whether the book went onto or off the shelf since the screen opened. */
    fun isChanged() = inBookshelf != inBookshelfAtStart

    /** The chapter the book is at (runs on IO: the book is changed in place). */
    fun setChapterIndex(index: Int) {
        book.value?.durChapterIndex = index
    }

    fun removeFromShelf(callback: (() -> Unit)? = null) {
        val current = book.value ?: return
        onIo({ delete(current) }) {
            inBookshelf = false
            callback?.invoke()
        }
    }

    fun addToShelf(callback: () -> Unit) {
        val current = book.value ?: return
        onIo({ store(current, chapterList.value) }) {
            inBookshelf = true
            callback()
        }
    }

    /** Stores [book] without putting it on the shelf (so the contents can read it). */
    fun addBookToShelf(book: Book?, callback: () -> Unit) {
        book ?: return
        onIo({ appDb.bookDao.insert(book) }) { callback() }
    }

    /** Makes sure the book's info is loaded and stores the book, then [callback]. */
    fun prepareBook(callback: () -> Unit) {
        val current = book.value ?: return
        onIo({
            val source = appDb.bookSourceDao.getBookSource(current.origin)
            if (current.tocUrl.isEmpty() && source != null) loadInfo(source, current, true)
            appDb.bookDao.insert(current)
        }) { callback() }
    }

    /** Makes sure the chapters are loaded and stores them, then [callback]. */
    fun prepareChapters(callback: () -> Unit) {
        val current = book.value ?: return
        onIo({
            var chapters = chapterList.value.orEmpty()
            if (chapters.isEmpty()) {
                appDb.bookSourceDao.getBookSource(current.origin)?.let { chapters = loadChapters(it, current) }
            }
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
        }) { callback() }
    }

    /**
     * Fetches [book]'s info and chapters again through its source; [canRename] lets the site's
     * name and author replace the book's. A book with no source keeps its stored chapters.
     */
    fun refreshBook(book: Book, canRename: Boolean) {
        execute {
            val source = appDb.bookSourceDao.getBookSource(book.origin)
            if (source == null) {
                chapterList.postValue(appDb.bookChapterDao.getChapterList(book.bookUrl))
                return@execute
            }
            if (loadInfo(source, book, canRename)) loadChapters(source, book)
        }
    }

    fun saveBook() {
        val current = book.value ?: return
        execute { store(current, chapterList.value) }
    }

    /** Replaces the book by [newBook] of [source], keeping the reader's place and shelf group. */
    fun changeSource(source: BookSource, newBook: Book) {
        val old = book.value
        execute {
            newBook.upInfoFromOld(old)
            if (inBookshelf && old != null) delete(old)
            book.postValue(newBook)
            chapterList.postValue(emptyList())
            if (newBook.tocUrl.isNotEmpty() || loadInfo(source, newBook, false)) loadChapters(source, newBook)
        }
    }

    /** Takes the book off the shelf and, when [deleteFile], deletes its local file. */
    fun deleteBook(deleteFile: Boolean, callback: () -> Unit) {
        val current = book.value ?: return
        onIo({
            delete(current)
            if (deleteFile && current.isLocalBook) File(current.bookUrl).delete()
        }) {
            inBookshelf = false
            callback()
        }
    }

    private fun findStored(intent: Intent): Book? {
        intent.getStringExtra("bookUrl")?.let { url -> appDb.bookDao.getBook(url)?.let { return it } }
        val author = intent.getStringExtra("author") ?: ""
        return appDb.bookDao.findByName(intent.getStringExtra("name") ?: return null)
            .firstOrNull { it.author == author }
    }

    /** Reads [book]'s info page into it; false (and a toast) when the source fails. */
    private fun loadInfo(source: BookSource, book: Book, canRename: Boolean): Boolean = fetch {
        val name = book.name
        val author = book.author
        WebBook.getBookInfo(source, book)
        if (!canRename) {
            book.name = name
            book.author = author
        }
        if (inBookshelf) appDb.bookDao.update(book)
        this.book.postValue(book)
    } != null

    /** Fetches [book]'s chapters (stored for a book on the shelf); empty when the source fails. */
    private fun loadChapters(source: BookSource, book: Book): List<BookChapter> = fetch {
        val chapters = WebBook.getChapterList(source, book)
        if (inBookshelf) {
            appDb.bookDao.update(book)
            appDb.bookChapterDao.delByBook(book.bookUrl)
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
        }
        this.book.postValue(book)
        chapterList.postValue(chapters)
        chapters
    }.orEmpty()

    private inline fun <T> fetch(block: () -> T): T? = try {
        block()
    } catch (e: SourceException) {
        getApplication<Application>().toastOnUi(e.message)
        null
    }

    private fun store(book: Book, chapters: List<BookChapter>?) {
        appDb.bookDao.insert(book)
        chapters?.let { appDb.bookChapterDao.insert(*it.toTypedArray()) }
    }

    private fun delete(book: Book) {
        appDb.bookDao.delete(book)
        appDb.bookChapterDao.delByBook(book.bookUrl)
    }

    /** Runs [work] on IO, then [done] on the main thread. */
    private fun onIo(work: suspend () -> Unit, done: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { work() }
            done()
        }
    }
}

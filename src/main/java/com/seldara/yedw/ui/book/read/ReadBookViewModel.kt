/*
 * Drives the reader's book state: each operation runs in ReadBook.execute (or the view model's own
 * execute), writes to the app database and the shared ReadBook object, and then asks ReadBook to
 * load content. initData resolves the book and posts it through bookData. initReadBook resets
 * ReadBook to that book and fetches the chapter list when none is stored or tocChanged is set.
 * Chapter lists come from WebBook through fetchChapterList or changeTo, and source changes are
 * reported on the LiveEventBus keys "sourceChanged" and "SOURCE_CHANGED_FAIL".
 * searchResultPositions turns a hit's char index in its chapter into page, line and char.
 */
package com.seldara.yedw.ui.book.read

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.model.webBook.SourceException
import com.seldara.yedw.model.webBook.WebBook
import com.seldara.yedw.ui.book.read.page.entities.TextChapter
import ext.toastOnUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ReadBook
import search.SearchResult

/**
 * The reader's book: found by the intent's "bookUrl" in the books table (none: the shelf's book read
 * last), its chapters stored, its text loaded through [ReadBook]; change of source, cache, in-book search positions.
 */
class ReadBookViewModel(application: Application) : BaseViewModel(application) {
    val bookData = MutableLiveData<Book>()
    var searchContentQuery = ""

    fun initData(intent: Intent) {
        ReadBook.curTextChapter = null // no page of the book read before
        ReadBook.execute {
            val bookUrl = intent.getStringExtra("bookUrl")
            // With no bookUrl extra, the first book of the flow's first emission is taken. An
            // empty shelf or an unknown URL returns without setting ReadBook.book or posting to
            // bookData.
            val book = (if (bookUrl == null) appDb.bookDao.flowAll().first().firstOrNull() else appDb.bookDao.getBook(bookUrl)) ?: return@execute
            // Missing extras default to inBookshelf true and tocChanged false.
            ReadBook.inBookshelf = intent.getBooleanExtra("inBookshelf", true)
            ReadBook.tocChanged = intent.getBooleanExtra("tocChanged", false)
            ReadBook.book = book
            // postValue hands the book to observers on the main thread, whichever thread this
            // block runs on.
            bookData.postValue(book)
        }
    }

    /** Takes [book]'s position and source; loads its chapter list if none is stored, then the text. */
    fun initReadBook(book: Book?) {
        book ?: return
        ReadBook.execute {
            ReadBook.resetData(book)
            // tocChanged forces a refetch even when chapters are stored. A failed fetch still
            // falls through to loadContent.
            if (ReadBook.chapterSize == 0 || ReadBook.tocChanged) fetchChapterList(book)
            withContext(Dispatchers.Main) { ReadBook.callBack?.upBookshelfState() }
            ReadBook.loadContent(true)
        }
    }

    fun openChapter(index: Int, chapterPos: Int = 0, success: (() -> Unit)? = null) {
        ReadBook.execute {
            // An index outside 0 until chapterSize (for example 5 with 5 chapters) returns without
            // saving or loading, and success is never called.
            if (index !in 0 until ReadBook.chapterSize) return@execute
            ReadBook.durChapterIndex = index
            ReadBook.durChapterPos = chapterPos
            // Clearing curTextChapter drops the old chapter's page before the new position is
            // saved and the chapter is loaded.
            ReadBook.curTextChapter = null
            ReadBook.saveRead()
            ReadBook.loadContent(true, success)
        }
    }

    fun loadChapterList(book: Book) {
        ReadBook.execute {
            fetchChapterList(book)
            ReadBook.loadContent(true)
        }
    }

    /**
     * Returns false, leaving the stored chapters untouched, when the book's origin has no source
     * or the source throws SourceException; that message goes to ReadBook.upMsg. On success the
     * old chapters are deleted before the new ones are inserted, so two lists never mix, and
     * chapterSize follows the new count. Exceptions of other types propagate to the caller.
     */
    private fun fetchChapterList(book: Book): Boolean {
        val source = appDb.bookSourceDao.getBookSource(book.origin) ?: return false
        return try {
            val chapters = WebBook.getChapterList(source, book)
            appDb.bookChapterDao.delByBook(book.bookUrl)
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
            ReadBook.chapterSize = chapters.size
            ReadBook.tocChanged = false
            // The book row is updated only when it is already stored, so a book not on the shelf
            // is not added here.
            if (appDb.bookDao.getBook(book.bookUrl) != null) appDb.bookDao.update(book)
            true
        } catch (e: SourceException) {
            ReadBook.upMsg(e.message)
            false
        }
    }

    /** Drops the current chapter's cached text and loads it again from the source. */
    fun refreshContent(book: Book) {
        ReadBook.execute {
            ReadBook.delContent(book, ReadBook.durChapterIndex)
            ReadBook.loadContent(false)
        }
    }

    /** Caches chapters [start]..[end] (1-based) that are not cached yet. */
    fun cacheChapters(book: Book, start: Int, end: Int) {
        execute {
            // Chapter indexes are 0-based, so the 1-based range start..end maps to start-1 until
            // end: start 3 and end 5 take indexes 2, 3 and 4.
            appDb.bookChapterDao.getChapterList(book.bookUrl)
                .filter { it.index in (start - 1) until end }
                .forEach {
                    try {
                        // The first SourceException shows a toast and ends the whole run, so later
                        // chapters in the range are not fetched.
                        ReadBook.getContent(book, it)
                    } catch (e: SourceException) {
                        getApplication<Application>().toastOnUi(e.message)
                        return@execute
                    }
                }
        }
    }

    fun saveContent(book: Book, content: String) {
        ReadBook.execute {
            // The text is saved for durChapterIndex, the chapter being read, and then loaded again
            // from there.
            ReadBook.saveContent(book, ReadBook.durChapterIndex, content)
            ReadBook.loadContent(false)
        }
    }

    /** Reads [book] from [source] from now on: stored in place of the old book, with its chapters. */
    fun changeTo(source: BookSource, book: Book) {
        ReadBook.execute {
            val oldBook = ReadBook.book
            // Book info (only when tocUrl is empty) and the chapter list are fetched before
            // anything is deleted. A SourceException therefore leaves the old book and its
            // chapters stored.
            try {
                if (book.tocUrl.isEmpty()) WebBook.getBookInfo(source, book)
                val chapters = WebBook.getChapterList(source, book)
                oldBook?.let {
                    appDb.bookDao.delete(it)
                    appDb.bookChapterDao.delByBook(it.bookUrl)
                }
                // Keeps the position inside the new list: index 120 with 100 chapters becomes 99.
                // With 0 chapters the upper bound is coerced to 0, so the index becomes 0.
                book.durChapterIndex = book.durChapterIndex.coerceIn(0, (chapters.size - 1).coerceAtLeast(0))
                appDb.bookDao.insert(book)
                appDb.bookChapterDao.insert(*chapters.toTypedArray())
                ReadBook.resetData(book)
                ReadBook.loadContent(true)
                LiveEventBus.get<String>("sourceChanged").post(book.bookUrl)
            } catch (e: SourceException) {
                getApplication<Application>().toastOnUi(e.message)
                // The failure event carries the message, or an empty string when the message is
                // null.
                LiveEventBus.get<String>("SOURCE_CHANGED_FAIL").post(e.message ?: "")
            }
            // Reached after success and after a SourceException alike, so the callback hears in
            // both cases that the change has ended.
            withContext(Dispatchers.Main) { ReadBook.callBack?.onChangeSourceFinish() }
        }
    }

    /** Finds the book by [name] and [author] on an enabled source not in [tried], and moves to it. */
    fun autoChangeSource(name: String, author: String, tried: ArrayList<String>) {
        ReadBook.execute {
            // tried holds the bookSourceUrl values already attempted, and disabled sources are
            // skipped as well.
            val sources = appDb.bookSourceDao.getAll().filter { it.enabled && it.bookSourceUrl !in tried }
            for (source in sources) {
                // A source that throws, or has no result matching both name and author exactly,
                // sends the loop on to the next source.
                val found = try {
                    WebBook.searchBooks(source, name).firstOrNull { it.name == name && it.author == author }
                } catch (e: SourceException) {
                    null
                } ?: continue
                val book = found.toBook()
                book.upInfoFromOld(ReadBook.book)
                // changeTo starts its own ReadBook.execute block and posts the finish callback
                // itself, so this block just returns.
                changeTo(source, book)
                return@execute
            }
            // Reached only when no source matched. This fail event carries the book name, not an
            // error message.
            LiveEventBus.get<String>("SOURCE_CHANGED_FAIL").post(name)
            withContext(Dispatchers.Main) { ReadBook.callBack?.onChangeSourceFinish() }
        }
    }

    fun saveSearchBook(searchBook: SearchBook) {
        execute { appDb.searchBookDao.insert(searchBook) }
    }

    /** Takes the book off the shelf (its stored copy and chapters), then [success] on the main thread. */
    fun removeFromBookshelf(success: (() -> Unit)?) {
        // ReadBook.book is read on the calling thread before the coroutine starts. With no book
        // nothing is deleted, but success still runs.
        val book = ReadBook.book
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                book?.let {
                    appDb.bookDao.delete(it)
                    appDb.bookChapterDao.delByBook(it.bookUrl)
                }
            }
            // After withContext returns, this runs on viewModelScope's main dispatcher.
            success?.invoke()
        }
    }

    fun replaceRuleChanged() {
        ReadBook.loadContent(false)
    }

    fun isLocalBook(): Boolean = ReadBook.book?.isLocalBook() == true

    /** Page, line and char of [searchResult]'s hit in [textChapter]. */
    fun searchResultPositions(textChapter: TextChapter, searchResult: SearchResult): List<Int> {
        // Example: lines on the hit's page start at chars 600, 630 and 662, and charIndex is 645.
        // The last line starting at or before 645 is index 1, and 645 - 630 gives char 15.
        val charIndex = searchResult.queryIndexInChapter
        val pageIndex = textChapter.getPageIndexByCharIndex(charIndex)
        val lines = textChapter.getPage(pageIndex)?.lines.orEmpty()
        val lineIndex = lines.indexOfLast { it.charStart <= charIndex }.coerceAtLeast(0)
        val charInLine = (charIndex - (lines.getOrNull(lineIndex)?.charStart ?: 0)).coerceAtLeast(0)
        return listOf(pageIndex, lineIndex, charInLine)
    }
}

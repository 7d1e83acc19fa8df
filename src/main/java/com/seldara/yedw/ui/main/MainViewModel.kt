package com.seldara.yedw.ui.main

import android.app.Application
import util.AppLogger
import com.alibaba.fastjson.JSON
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.App
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.model.webBook.WebBook
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import config.AppConfig
import utils.ActivityUtils

/**
 * The main screen's work: the bundled book sources' import and the shelf's books kept up to date
 * through their sources (model.webBook.WebBook), [AppConfig.threadNum] books at a time.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {

    private var bookDispatcher = booksAtOnce()

    /** One pass over the shelf at a time, so a pass never saves over another's changes. */
    private val shelfPass = Mutex()

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun booksAtOnce(): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(AppConfig.threadNum.coerceAtLeast(1))

    /** Saves the sources of [json] (a JSON array of [BookSource]); [onFinally] then runs on the main thread. */
    fun importBookSources(json: String, onFinally: () -> Unit) {
        execute {
            try {
                val sources = JSON.parseArray(json, BookSource::class.java)
                appDb.bookSourceDao.insert(*sources.toTypedArray())
            } catch (e: Exception) {
                AppLogger.put("导入书源出错\n${e.localizedMessage}", e)
            } finally {
                withContext(Dispatchers.Main) { onFinally() }
            }
        }
    }

    /** The thread-count setting changed: later refreshes use the new count. */
    fun updateThreadCount() {
        bookDispatcher = booksAtOnce()
    }

    /** The app runs a new version: an update the user ignored before is offered again. */
    fun onVersionChanged() {
        ActivityUtils.putUpdateIgnored(App.instance(), false)
    }

    /** Reads each shelf book's info page again (name, author, cover, intro, latest chapter). */
    fun refreshBooks() {
        forEachShelfBook { source, book -> WebBook.getBookInfo(source, book) }
    }

    /**
     * Reads and stores each shelf book's chapter list: a book with new chapters gets its chapter count,
     * latest chapter, check time and the number of new chapters (lastCheckCount).
     */
    fun checkBookUpdates() {
        forEachShelfBook { source, book ->
            val oldTotal = book.totalChapterNum
            val chapters = WebBook.getChapterList(source, book)
            appDb.bookChapterDao.delByBook(book.bookUrl)
            appDb.bookChapterDao.insert(*chapters.toTypedArray())
            if (book.totalChapterNum > oldTotal) {
                book.lastCheckCount = book.totalChapterNum - oldTotal
                book.latestChapterTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Runs [update] on each shelf book that has its source (local books have none), saves it and
     * posts its url as `upBookToc`; a failing source leaves its book as it was.
     */
    private fun forEachShelfBook(update: (BookSource, Book) -> Unit) {
        execute {
            shelfPass.withLock {
                appDb.bookDao.flowAll().first().filter { !it.isLocalBook() }.map { book ->
                    async(bookDispatcher) {
                        val source = appDb.bookSourceDao.getBookSource(book.origin) ?: return@async
                        try {
                            update(source, book)
                            appDb.bookDao.update(book)
                            LiveEventBus.get<String>("upBookToc").post(book.bookUrl)
                        } catch (e: Exception) {
                            AppLogger.put("${book.name} 更新出错\n${e.localizedMessage}", e)
                        }
                    }
                }.awaitAll()
            }
        }
    }

    fun deleteBook(book: Book) {
        execute {
            appDb.bookDao.delete(book)
        }
    }

    fun isInBookshelf(bookUrl: String): Boolean = appDb.bookDao.getBook(bookUrl) != null
}

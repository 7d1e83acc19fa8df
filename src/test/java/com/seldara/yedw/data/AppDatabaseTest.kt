/*
 * Checks the Room DAOs reached through appDb by writing rows through them and reading the rows
 * back. Reads go through the DAOs' Flow queries, which now() collects once by blocking on the
 * first emission, or through plain SQL on the open helper for tables whose contents are checked
 * directly. The book and source builders fill only the columns these queries look at.
 */
package com.seldara.yedw.data

import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.Cache
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.data.entities.SearchKeyword
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * Blocks the test thread until the Flow's first emission, the query's result at that moment;
     * later changes are not seen.
     */
    private fun <T> Flow<T>.now(): T = runBlocking { first() }

    private fun book(url: String, time: Long) = Book().apply { bookUrl = url; name = url; durChapterTime = time }

    private fun source(url: String, group: String?, enabled: Boolean = true) = BookSource().apply {
        bookSourceUrl = url
        bookSourceName = "name $url"
        bookSourceGroup = group
        this.enabled = enabled
    }

    @Test
    fun savedBooksComeBackThroughFlowAll() {
        // Both are inserted first; a is then read back, changed and written again.
        appDb.bookDao.insert(book("a", 1), book("b", 2))
        val a = appDb.bookDao.getBook("a")!!.apply { durChapterIndex = 7; durChapterTime = 3 }
        appDb.bookDao.update(a)
        val all = appDb.bookDao.flowAll().now()
        assertEquals(listOf("a", "b"), all.map { it.bookUrl })
        // The index set through update is what flowAll returns afterwards.
        assertEquals(7, all[0].durChapterIndex)
    }

    @Test
    fun bookSourcesBySearchKeyAndGroup() {
        // The group strings mix separators: commas in s1 and s5, a full-width semicolon in s3, and
        // null in s4.
        appDb.bookSourceDao.insert(
            source("s1", "小说,优"), source("s2", "优"), source("s3", "优秀；小说", enabled = false),
            source("s4", null), source("s5", "小说,优")
        )
        val dao = appDb.bookSourceDao
        fun List<BookSource>.urls() = map { it.bookSourceUrl }.sorted()
        // The caller supplies the % wildcards. Only s3's group contains 秀, so the group column
        // must be part of the search, and s3 comes back even though it is disabled.
        assertEquals(listOf("s3"), dao.flowSearch("%秀%").now().urls())
        // A group term matches a whole entry: 优 finds s1, s2 and s5 but not s3, whose group only
        // contains 优秀.
        assertEquals(listOf("s1", "s2", "s5"), dao.flowGroupSearch("优").now().urls())
        // The key and the group must both match.
        assertEquals(listOf("s3"), dao.flowSearchAndGroup("s3", "小说").now().urls())
        // The full-width semicolon also separates entries, so s3 is in 小说; getByGroup keeps the
        // disabled s3, while getByGroupEnable drops it.
        assertEquals(listOf("s1", "s3", "s5"), dao.getByGroup("小说").urls())
        assertEquals(listOf("s1", "s5"), dao.getByGroupEnable("小说").urls())
        // Returns the distinct raw group strings of enabled sources, unsplit: s1 and s5 share 小说,优
        // and appear once, s3 is disabled, and s4's null is left out.
        assertEquals(listOf("优", "小说,优"), dao.flowGroupEnabled().now().sorted())
    }

    @Test
    fun hiddenBooksAreReplacedAsASet() {
        val dao = appDb.bookHiddenDao
        dao.insert(BookHidden().apply { name = "old" })
        // Everything is cleared before the new set goes in, so old must not appear in the result.
        dao.delAllHidden()
        // A % in a name is stored and returned as written.
        listOf("%x", "y").forEach { dao.insert(BookHidden().apply { name = it; author = "z" }) }
        assertEquals(listOf("%x", "y"), dao.flowAllHidden().now().map { it.name })
    }

    @Test
    fun expiredSearchResultsAndCacheEntriesAreClearedByTime() {
        // Search results with times 10 and 30 against a cutoff of 20: only the older one goes.
        appDb.searchBookDao.insert(SearchBook().apply { bookUrl = "old"; time = 10 }, SearchBook().apply { bookUrl = "new"; time = 30 })
        appDb.searchBookDao.clearExpired(20)
        appDb.cacheDao.insert(
            Cache().apply { key = "past"; deadline = 10 }, Cache().apply { key = "future"; deadline = 30 },
            Cache().apply { key = "forever" }
        )
        // The entry with no deadline set must survive clearDeadline(20), along with the one at 30;
        // only the one at 10 is removed.
        appDb.cacheDao.clearDeadline(20)
        // Raw SQL on the underlying database checks the search_books and caches tables directly.
        val db = appDb.openHelper.readableDatabase
        db.query("SELECT bookUrl FROM search_books").use { it.moveToFirst(); assertEquals(1, it.count); assertEquals("new", it.getString(0)) }
        db.query("SELECT key FROM caches ORDER BY key").use { c ->
            assertEquals(listOf("forever", "future"), generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList())
        }
    }

    @Test
    fun searchKeywordsComeNewestFirst() {
        // Inserted out of time order, so the query's sort is what puts them in order.
        listOf("alpha" to 1L, "beta" to 3L, "alps" to 2L).forEach { (w, t) ->
            appDb.searchKeywordDao.insert(SearchKeyword().apply { word = w; lastUseTime = t })
        }
        // Newest lastUseTime first: 3, 2, 1.
        assertEquals(listOf("beta", "alps", "alpha"), appDb.searchKeywordDao.flowByTime().now().map { it.word })
        // Filtering keeps the newest-first order: alps (2) comes before alpha (1), and beta is
        // dropped.
        assertEquals(listOf("alps", "alpha"), appDb.searchKeywordDao.flowSearch("al").now().map { it.word })
    }

    @Test
    fun readRecordsListAndClear() {
        appDb.readRecordDao.insert(ReadRecord().apply { bookName = "a" }, ReadRecord().apply { bookName = "b" })
        // Compared as a set because no order is expected.
        assertEquals(setOf("a", "b"), appDb.readRecordDao.all.map { it.bookName }.toSet())
        appDb.readRecordDao.clear()
        // all is read again after clear and must now be empty.
        assertEquals(0, appDb.readRecordDao.all.size)
    }
}

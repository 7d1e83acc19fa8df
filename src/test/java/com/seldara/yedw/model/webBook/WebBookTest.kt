/*
 * Runs WebBook's search, book info, chapter list and chapter text against the shared
 * StubServerProcess, using the book sources bundled in the app's assets. The server address is set
 * as the ServerSetting system property before each test and cleared after it. Sources are parsed
 * lazily once per test instance, and the group search test stores them in appDb, since searchGroup
 * takes a group and a key rather than a list of sources and reads the enabled ones from the
 * database.
 */
package com.seldara.yedw.model.webBook

import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class WebBookTest {

    /** The bundled sources (site a, site b), parsed as the first run's import parses them. */
    private val sources by lazy {
        val json = App.instance().assets.open("defaultData/bookSources.json").readBytes().toString(Charsets.UTF_8)
        JSON.parseArray(json, BookSource::class.java)
    }

    @Before
    fun pointAtStandInServer() {
        // Touching shared starts the server process on first use; later tests reuse the same
        // process.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun clearSetting() {
        System.clearProperty(ServerSetting.PROPERTY)
    }

    @Test
    fun keyFindsMatchingBooksInEveryEnabledSource() = runBlocking {
        // searchGroup reads sources from the database, so they have to be stored first.
        appDb.bookSourceDao.insert(*sources.toTypedArray())
        // There is one result per matching source, in source order, with origin set to that
        // source's URL.
        val found = WebBook.searchGroup("全部", "三国")
        assertEquals(listOf("https://books.example/a/book/sanguo", "https://books.example/b/info?id=sanguo"), found.map { it.bookUrl })
        assertEquals(listOf("三国演义" to "罗贯中", "三国演义" to "罗贯中"), found.map { it.name to it.author })
        assertEquals(listOf("https://books.example/a", "https://books.example/b"), found.map { it.origin })
        // A search by author also finds a book, and this group label limits the result to a single
        // book.
        assertEquals(listOf("论语"), WebBook.searchGroup("🔥 出版", "孔子").map { it.name }) // by author, one group
        // A null group searches all enabled sources; a key that matches nothing gives an empty
        // list rather than an error.
        assertEquals(0, WebBook.searchGroup(null, "红楼梦").size)
        // Asking for page 2 of this key gives no books.
        assertEquals(0, WebBook.searchBooks(sources[0], "三国", page = 2).size)

        // Disabling b in the database drops it from the next search, so only a's origin remains.
        appDb.bookSourceDao.update(sources[1].apply { enabled = false })
        assertEquals(listOf("https://books.example/a"), WebBook.searchGroup(null, "三国").map { it.origin })
    }

    @Test
    fun infoChapterListAndTextComeBackWholeAndInOrder() {
        // the data file: header, then "## title" + paragraphs per chapter
        val chapters = File("stubs/server/data/books/sanguo.txt").readText().split("\n## ").drop(1).map { it.trim().lines() }
        val urls = listOf("https://books.example/a/book/sanguo", "https://books.example/b/info?id=sanguo")
        val tocUrls = listOf("https://books.example/a/book/sanguo/toc", "https://books.example/b/catalog?id=sanguo")
        // Both sources are checked the same way, although their book and catalogue URL shapes
        // differ.
        for (i in 0..1) {
            val book = WebBook.getBookInfo(sources[i], Book().apply { bookUrl = urls[i] })
            assertEquals(listOf("三国演义", "罗贯中", tocUrls[i]), listOf(book.name, book.author, book.tocUrl))
            // The latest chapter title must be the heading of the file's last chapter.
            assertEquals(chapters.last().first(), book.latestChapterTitle)

            val toc = WebBook.getChapterList(sources[i], book)
            // Titles come in file order, and indexes start at 0.
            assertEquals(chapters.map { it.first() }, toc.map { it.title })
            assertEquals(listOf(0, 1, 2), toc.map { it.index })
            // getChapterList also sets the chapter count on the book passed in.
            assertEquals(3, book.totalChapterNum)
            // The text of the second chapter is its lines after the heading, joined with newlines.
            assertEquals(chapters[1].drop(1).joinToString("\n"), WebBook.getContent(sources[i], toc[1]))
        }
    }

    @Test
    fun failingSourceGivesErrorWithoutStoppingOthers() {
        // Shares source a's search rules, so only the search URL differs and each failure comes
        // from fetching it.
        fun broken(name: String, searchUrl: String) = BookSource().apply {
            bookSourceUrl = "https://books.example/$name"
            bookSourceName = name
            this.searchUrl = searchUrl
            ruleSearch = sources[0].ruleSearch
        }
        // A concurrent map, in case callbacks for different sources arrive on different threads.
        val errors = ConcurrentHashMap<String, String>()
        val found = runBlocking {
            // The broken sources sit before and between the working ones, so a failure must not
            // stop the sources after it.
            WebBook.searchAll(listOf(broken("gone", "/gone?k={{key}}"), sources[0], broken("bad", "/res/forbid.json"), sources[1]), "三国") { source, result ->
                result.exceptionOrNull()?.let { errors[source.bookSourceName] = it.message.toString() }
            }
        }
        // Only the two working sources give books, in list order.
        assertEquals(listOf("https://books.example/a", "https://books.example/b"), found.map { it.origin })
        // Each message is prefixed with the source's name: a 404 for the missing search URL, and a
        // reply with no book list for the other.
        assertEquals(mapOf("gone" to "gone: HTTP 404 Not Found", "bad" to "bad: 搜索结果里没有书单"), errors)

        // There is no chapter 9 on the server for this book.
        val missing = BookChapter().apply { url = "https://books.example/b/read?id=sanguo&c=9" }
        // A single-source call throws SourceException instead, with the same name-prefixed
        // message.
        assertEquals("乙站: HTTP 404 Not Found", assertThrows(SourceException::class.java) { WebBook.getContent(sources[1], missing) }.message)
    }
}

package com.seldara.yedw.model.webBook

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONPath
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.SearchBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.io.IOException
import java.net.URLEncoder

/**
 * The book-source engine: fetches a source's pages through App's OkHttpClient and reads the JSON
 * answers with the source's rules (JSONPath, see [BookSource]) into [SearchBook], [Book],
 * [BookChapter] and chapter text. The single-source calls block: callers run them on IO. A source
 * that fails (no connection, HTTP error) or answers badly (not JSON, its rules find nothing)
 * throws [SourceException].
 */
object WebBook {

    /** The books [source] finds for [key] on result page [page] (from 1). */
    fun searchBooks(source: BookSource, key: String, page: Int = 1): List<SearchBook> = guard(source) {
        val rule = source.ruleSearch
        val template = source.searchUrl
        if (rule == null || template.isNullOrBlank()) throw SourceException(source, "没有搜索规则")
        val url = absolute(source.bookSourceUrl, template
            .replace("{{key}}", URLEncoder.encode(key, "UTF-8"))
            .replace("{{page}}", page.toString()))
            ?: throw SourceException(source, "搜索网址无效")
        val list = eval(get(source, url), rule.bookList) as? List<*>
            ?: throw SourceException(source, "搜索结果里没有书单")
        list.mapNotNull { item ->
            val name = read(item, rule.name)
            val bookUrl = absolute(url, read(item, rule.bookUrl))
            if (name == null || bookUrl == null) return@mapNotNull null
            SearchBook().apply {
                this.name = name
                this.bookUrl = bookUrl
                author = read(item, rule.author).orEmpty()
                coverUrl = absolute(url, read(item, rule.coverUrl))
                intro = read(item, rule.intro)
                kind = read(item, rule.kind)
                latestChapterTitle = read(item, rule.lastChapter)
                origin = source.bookSourceUrl
                origins.add(origin)
            }
        }
    }

    /**
     * Reads [book]'s info page ([Book.bookUrl]) into it: name, author, cover, intro, latest chapter
     * and [Book.tocUrl] (the info page itself when the rule gives none), and the source's type
     * (audio or text); returns [book].
     */
    fun getBookInfo(source: BookSource, book: Book): Book = guard(source) {
        val rule = source.ruleBookInfo ?: throw SourceException(source, "没有详情规则")
        val answer = get(source, book.bookUrl)
        book.name = read(answer, rule.name) ?: throw SourceException(source, "详情里没有书名")
        read(answer, rule.author)?.let { book.author = it }
        absolute(book.bookUrl, read(answer, rule.coverUrl))?.let { book.coverUrl = it }
        read(answer, rule.intro)?.let { book.intro = it }
        read(answer, rule.lastChapter)?.let { book.latestChapterTitle = it }
        book.tocUrl = absolute(book.bookUrl, read(answer, rule.tocUrl)) ?: book.bookUrl
        book.origin = source.bookSourceUrl
        book.type = source.bookSourceType
        book
    }

    /** [book]'s chapters in the site's order (index from 0); sets its chapter count and latest chapter. */
    fun getChapterList(source: BookSource, book: Book): List<BookChapter> = guard(source) {
        val rule = source.ruleToc ?: throw SourceException(source, "没有目录规则")
        val tocUrl = book.tocUrl.ifBlank { book.bookUrl }
        val list = eval(get(source, tocUrl), rule.chapterList) as? List<*>
        val chapters = list.orEmpty().mapNotNull { item ->
            val url = absolute(tocUrl, read(item, rule.chapterUrl)) ?: return@mapNotNull null
            BookChapter().apply {
                this.url = url
                bookUrl = book.bookUrl
                title = read(item, rule.chapterName).orEmpty()
            }
        }
        if (chapters.isEmpty()) throw SourceException(source, "目录为空")
        chapters.forEachIndexed { i, chapter -> chapter.index = i }
        book.totalChapterNum = chapters.size
        book.latestChapterTitle = chapters.last().title
        chapters
    }

    /** The text of [chapter] (paragraphs separated by line breaks). */
    fun getContent(source: BookSource, chapter: BookChapter): String = guard(source) {
        val rule = source.ruleContent ?: throw SourceException(source, "没有正文规则")
        read(get(source, chapter.url), rule, "\n") ?: throw SourceException(source, "正文为空")
    }

    /**
     * Searches all [sources] at once on IO and returns their books in source order. [onSource]
     * gets each source's books or its error as it finishes (on an IO thread); a failing source
     * leaves the others running.
     */
    suspend fun searchAll(
        sources: List<BookSource>,
        key: String,
        page: Int = 1,
        onSource: (BookSource, Result<List<SearchBook>>) -> Unit = { _, _ -> }
    ): List<SearchBook> = coroutineScope {
        sources.map { source ->
            async(Dispatchers.IO) {
                runCatching { searchBooks(source, key, page) }.also { onSource(source, it) }.getOrDefault(emptyList())
            }
        }.awaitAll().flatten()
    }

    /** [searchAll] over the enabled sources of [group] (blank or "全部": every enabled source). */
    suspend fun searchGroup(
        group: String?,
        key: String,
        page: Int = 1,
        onSource: (BookSource, Result<List<SearchBook>>) -> Unit = { _, _ -> }
    ): List<SearchBook> {
        val sources = withContext(Dispatchers.IO) {
            if (group.isNullOrBlank() || group == "全部") appDb.bookSourceDao.flowAll().first().filter { it.enabled }
            else appDb.bookSourceDao.getByGroupEnable(group)
        }
        return searchAll(sources, key, page, onSource)
    }

    /** Runs [block], turning any other failure (a broken rule, say) into a [SourceException]. */
    private inline fun <T> guard(source: BookSource, block: () -> T): T = try {
        block()
    } catch (e: SourceException) {
        throw e
    } catch (e: Exception) {
        throw SourceException(source, "规则出错: ${e.message}", e)
    }

    /** The parsed JSON answer at [url]. */
    private fun get(source: BookSource, url: String): Any {
        val request = Request.Builder().url(url).build()
        val body = try {
            App.instance().okHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw SourceException(source, "HTTP ${response.code} ${response.message}")
                response.body?.string().orEmpty()
            }
        } catch (e: IOException) {
            throw SourceException(source, "网络错误: ${e.message}", e)
        }
        return runCatching { JSON.parse(body) }.getOrNull() ?: throw SourceException(source, "回答不是JSON")
    }

    private fun eval(root: Any?, path: String?): Any? =
        if (root == null || path.isNullOrBlank()) null else JSONPath.eval(root, path)

    /** The text at [path] (a list joined with [separator]); null when missing or blank. */
    private fun read(root: Any?, path: String?, separator: String = ","): String? {
        val value = eval(root, path) ?: return null
        val text = if (value is Collection<*>) value.filterNotNull().joinToString(separator) else value.toString()
        return text.trim().ifEmpty { null }
    }

    /** [url] resolved against [base]; null when blank or not resolvable. */
    private fun absolute(base: String, url: String?): String? =
        if (url.isNullOrBlank()) null else base.toHttpUrlOrNull()?.resolve(url.trim())?.toString()
}

/*
 * To search, the activity takes the book from the database by the "bookUrl" extra, or else the
 * book open in ReadBook. find then scans every chapter on the IO dispatcher, and the main-thread
 * block replaces both results and the adapter's rows with the same hits. The two lists stay in the
 * same order, which the item click depends on.
 */
package com.seldara.yedw.ui.book.searchContent

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ActivitySearchContentBinding
import com.seldara.yedw.model.webBook.SourceException
import help.IntentData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ReadBook
import provider.ChapterProvider
import search.SearchResult

/**
 * Searches the book ("bookUrl") for a word ("searchWord", or typed) through its chapters' text;
 * a tapped hit is the result: "key" names it and the whole list in [IntentData].
 */
class SearchContentActivity : BaseActivity<ActivitySearchContentBinding>() {
    override val binding by lazy { ActivitySearchContentBinding.inflate(layoutInflater) }
    private val results = ArrayList<SearchResult>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun isUpdateEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        binding.lvResult.adapter = adapter
        // position indexes results directly. This only works because results and the adapter's
        // rows are filled from one list in the same order.
        binding.lvResult.setOnItemClickListener { _, _, position, _ -> returnResult(results[position]) }
        binding.etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString())
            // Returns true for every editor action, so the event is consumed even when it is not a
            // search.
            true
        }
        val word = intent.getStringExtra("searchWord").orEmpty()
        binding.etSearch.setText(word)
        if (word.isNotBlank()) search(word)
    }

    private fun search(query: String) {
        // If neither the extra nor ReadBook yields a book, nothing happens and the list keeps its
        // old rows.
        val book = intent.getStringExtra("bookUrl")?.let { appDb.bookDao.getBook(it) } ?: ReadBook.book ?: return
        launch {
            val found = withContext(Dispatchers.IO) { find(book, query) }
            results.clear()
            results.addAll(found)
            adapter.clear()
            adapter.addAll(found.map { "${it.chapterTitle}\n${it.resultText}" })
        }
    }

    private fun find(book: Book, query: String): List<SearchResult> {
        // Searching for "" would make indexOf match at the same index forever, because the next
        // search starts at index + 0. So an empty query gives no hits.
        if (query.isEmpty()) return emptyList()
        val list = ArrayList<SearchResult>()
        for (chapter in appDb.bookChapterDao.getChapterList(book.bookUrl)) {
            val content = try {
                ReadBook.getContent(book, chapter)
            } catch (e: SourceException) {
                continue
            }
            val text = ChapterProvider.fullText(chapter.title, content)
            var index = text.indexOf(query)
            while (index >= 0) {
                // The snippet keeps up to 10 chars on each side, clipped to the text. For example,
                // a 3-char query at index 4 in a 50-char text gives substring(0, 17).
                val around = text.substring((index - 10).coerceAtLeast(0), (index + query.length + 10).coerceAtMost(text.length))
                list.add(SearchResult(chapter.index, query, index, around, chapter.title))
                // The search resumes after the match, so overlapping hits are not counted: "aa" in
                // "aaa" yields only index 0.
                index = text.indexOf(query, index + query.length)
            }
        }
        return list
    }

    private fun returnResult(result: SearchResult) {
        // The current time keeps the keys of separate calls apart. The caller reads both
        // IntentData entries with the "key" extra.
        val key = System.currentTimeMillis()
        IntentData.put("searchResult$key", result)
        IntentData.put("searchResultList$key", ArrayList(results))
        setResult(RESULT_OK, Intent().putExtra("key", key))
        finish()
    }
}

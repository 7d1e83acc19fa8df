package com.seldara.yedw.ui.book.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.data.entities.SearchKeyword
import com.seldara.yedw.model.webBook.WebBook
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import util.getPrefBoolean
import util.getPrefString

/**
 * Searches the enabled sources of the chosen group (pref `searchGroup`) for a key, page by page.
 * A book found by several sources is one result (same name and author) listing every source; a
 * precise search (pref `precisionSearch`) keeps only books whose name or author holds the key.
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {
    /** The key being searched; [search] with "" asks its next page. */
    var searchKey = ""
        private set

    @Volatile
    var isLoading = false
        private set

    /** true while a search runs, false once it ended or was stopped. */
    val isSearchLiveData = MutableLiveData<Boolean?>()

    private val results = MutableSharedFlow<ArrayList<SearchBook>>(1, 0, BufferOverflow.DROP_OLDEST)

    /** The results so far, sent again as each source answers; every list is a new one the screen may change. */
    val searchFlow: Flow<ArrayList<SearchBook>> = results

    private val books = LinkedHashMap<String, SearchBook>()
    private var page = 1
    private var hasMore = true
    private var searchJob: Job? = null

    /** Bumped by each new search and by [stop]: answers of an older search are dropped. */
    @Volatile
    private var searchId = 0

    /** Starts a search for [key], or with "" the next page of the current key (once the last page brought books). */
    fun search(key: String) {
        if (key.isEmpty()) {
            if (searchKey.isEmpty() || isLoading || !hasMore) return
            page++
        } else {
            stop()
            searchKey = key
            page = 1
            hasMore = true
            synchronized(books) { books.clear() }
        }
        val app = getApplication<Application>()
        val precise = app.getPrefBoolean("precisionSearch")
        val group = app.getPrefString("searchGroup")
        val id = ++searchId
        val searchingKey = searchKey
        val searchingPage = page
        isLoading = true
        isSearchLiveData.value = true
        // A new key starts every collector from an empty list, so no earlier key's rows come back.
        if (searchingPage == 1) synchronized(books) { results.tryEmit(ArrayList()) }
        searchJob = viewModelScope.launch {
            var added = 0
            WebBook.searchGroup(group, searchingKey, searchingPage) { _, result ->
                val found = result.getOrNull() ?: return@searchGroup
                // Kept (with the time found) for the book-info screen, which opens a result by name and author.
                appDb.searchBookDao.insert(*found.toTypedArray())
                synchronized(books) {
                    if (id != searchId) return@searchGroup
                    added += merge(found, searchingKey, precise)
                    results.tryEmit(ArrayList(books.values))
                }
            }
            if (id != searchId) return@launch
            synchronized(books) { results.tryEmit(ArrayList(books.values)) }
            hasMore = added > 0
            isLoading = false
            isSearchLiveData.value = false
        }
    }

    /** Adds [found] to the results; returns how many books were new. */
    private fun merge(found: List<SearchBook>, key: String, precise: Boolean): Int {
        var added = 0
        for (book in found) {
            if (precise && !book.name.contains(key) && !book.author.contains(key)) continue
            val same = books[book.name + "\u0000" + book.author]
            if (same == null) {
                books[book.name + "\u0000" + book.author] = book
                added++
            } else {
                same.origins.addAll(book.origins)
            }
        }
        return added
    }

    fun stop() {
        searchId++
        searchJob?.cancel()
        isLoading = false
        isSearchLiveData.value = false
    }

    /** Records [key] in the history (again: used once more, now). */
    fun saveSearchKey(key: String) {
        execute {
            val keyword = appDb.searchKeywordDao.get(key)?.apply { usage++ } ?: SearchKeyword().apply { word = key }
            keyword.lastUseTime = System.currentTimeMillis()
            appDb.searchKeywordDao.insert(keyword)
        }
    }

    fun clearHistory() {
        execute { appDb.searchKeywordDao.deleteAll() }
    }
}

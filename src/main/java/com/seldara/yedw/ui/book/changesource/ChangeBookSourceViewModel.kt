package com.seldara.yedw.ui.book.changesource

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.model.webBook.WebBook
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

/**
 * Looks for the book [initData] names on every enabled source: each source's books of that name
 * (and author, when one is given) are listed as the source answers; [search] filters the list by
 * source name.
 */
class ChangeBookSourceViewModel(application: Application) : BaseViewModel(application) {
    val isLoading = MutableLiveData(false)
    private var name = ""
    private var author = ""
    private val sourceNames = ConcurrentHashMap<String, String>()
    private val results = MutableStateFlow<List<SearchBook>>(emptyList())
    private val searchKey = MutableStateFlow("")
    private var searchJob: Job? = null

    /** The found books whose source name holds the filter key, again on each change (a new list each time). */
    val searchBooks: Flow<List<SearchBook>> = combine(results, searchKey) { books, key ->
        books.filter { sourceName(it).contains(key) }.toMutableList()
    }

    fun initData(name: String?, author: String?) {
        this.name = name.orEmpty()
        this.author = author.orEmpty()
        startSearch()
    }

    /** Drops the results and searches every enabled source again. */
    fun refresh() = startSearch()

    fun search(key: String) {
        searchKey.value = key
    }

    /** The name of the source that found [searchBook]. */
    fun sourceName(searchBook: SearchBook): String = sourceNames[searchBook.origin] ?: searchBook.origin

    private fun startSearch() {
        searchJob?.cancel()
        results.value = emptyList()
        isLoading.value = true
        searchJob = execute {
            val sources = appDb.bookSourceDao.flowAll().first().filter { it.enabled }
            sources.forEach { sourceNames[it.bookSourceUrl] = it.bookSourceName }
            WebBook.searchAll(sources, name) { _, result ->
                val found = result.getOrDefault(emptyList())
                    .filter { it.name == name && (author.isEmpty() || it.author == author) }
                if (found.isNotEmpty()) results.update { it + found }
            }
            isLoading.postValue(false)
        }
    }
}

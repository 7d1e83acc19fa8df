/*
 * Loads the book for the contents screen and passes search text to one search listener and one
 * filter listener set through the setters. initBook must run first to fill bookUrl and
 * bookLiveData.
 */
package com.seldara.yedw.ui.book.toc

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.appDb

class TocViewModel(application: Application) : BaseViewModel(application) {
    val bookLiveData = MutableLiveData<Book>()
    var bookUrl: String = ""
        private set
    private var searchKey: String? = null
    private var filterListener: FilterListener? = null
    private var searchListener: SearchListener? = null

    /**
     * bookUrl is set at once, before the lookup finishes. The book is posted only if the database
     * returns one, so a missing book leaves bookLiveData empty.
     */
    fun initBook(bookUrl: String) {
        this.bookUrl = bookUrl
        execute {
            appDb.bookDao.getBook(bookUrl)?.let {
                bookLiveData.postValue(it)
            }
        }
    }

    /**
     * Each slot holds one listener: a new call replaces the old one, and null clears it so
     * dispatches do nothing.
     */
    fun setSearchListener(searchListener: SearchListener?) {
        this.searchListener = searchListener
    }

    fun setFilterListener(filterListener: FilterListener?) {
        this.filterListener = filterListener
    }

    fun setSearchKey(key: String) {
        searchKey = key
    }

    fun dispatchSearch(key: String) {
        searchListener?.onSearch(key)
    }

    fun dispatchFilter(key: String) {
        filterListener?.onFilter(key)
    }

    interface SearchListener {
        fun onSearch(key: String)
    }

    interface FilterListener {
        fun onFilter(key: String)
    }
}

package com.seldara.yedw.ui.book.bookmark

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Bookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllBookmarkViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Hands [callback], on the main thread, every bookmark, or only those of [bookName] by
     * [bookAuthor] when a name is given; newest first.
     */
    fun loadAllBookmarks(bookName: String? = null, bookAuthor: String? = null, callback: (List<Bookmark>) -> Unit) {
        viewModelScope.launch {
            val bookmarks = withContext(Dispatchers.IO) {
                if (bookName == null) appDb.bookmarkDao.getAll()
                else appDb.bookmarkDao.getByBook(bookName, bookAuthor ?: "")
            }
            callback(bookmarks)
        }
    }
}

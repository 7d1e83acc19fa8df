package com.seldara.yedw.ui.book.bookmark

import android.app.Application
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Bookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllBookmarkViewModel(application: Application) : BaseViewModel(application) {
    /** Reads every bookmark (newest first) and hands the list to [onLoaded] on the main thread. */
    fun loadAllBookmarks(onLoaded: (List<Bookmark>) -> Unit) {
        execute {
            val bookmarks = appDb.bookmarkDao.all
            withContext(Dispatchers.Main) { onLoaded(bookmarks) }
        }
    }
}

package com.seldara.yedw.ui.book.read

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.seldara.yedw.data.entities.Book

/**
 * Temporary shell of the pending ReadMenu.kt ([readmenu]): the members ReadBookActivity calls.
 * The view itself stays hidden. The menu's display updates that the reading path calls on every
 * page (seek bar, shelf mark, book view, loading, auto-page and aloud marks) change nothing here;
 * opening or closing the menu is not written.
 */
class ReadMenu @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {
    var cnaShowMenu = false

    fun runMenuIn(): Unit = throw NotImplementedError("pending")
    fun runMenuOut(afterHide: () -> Unit = {}): Unit = throw NotImplementedError("pending")
    fun setSeekPage(seek: Int) {}
    fun setShelf(inBookshelf: Boolean) {}
    fun upBookView() {}
    fun hideLoading() {}
    fun setAutoPage(autoPage: Boolean) {}
    fun upReadAloudState(state: Int) {}

    interface CallBack {
        fun onMenuShown()
        fun onSearch(query: String?)
        fun onBookmark()
        fun onMoreBookmark()
        fun onChangeSource()
        fun onSourceMenu()
        fun onRefresh()
        fun onDownload()
        fun onOpenCatalogue()
        fun onOpenSettings()
        fun onSettings()
        fun onListenBook()
        fun onBookInfo(book: Book)
        fun finish()
        fun onNightModeChanged()
        fun onPopupVisibility()
        fun onLayoutChanged()
    }
}

package com.seldara.yedw.ui.book.toc

import com.seldara.yedw.data.entities.Bookmark

/**
 * The bookmarks of a book. The contents screen has no bookmark page, so nothing shows this
 * adapter; only its callback is declared, which ReadBookActivity implements.
 */
abstract class BookmarkAdapter {
    interface CallBack {
        fun onBookmarkClick(bookmark: Bookmark)

        fun onBookmarkDelete(bookmark: Bookmark)
    }
}

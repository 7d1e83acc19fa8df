package com.seldara.yedw.ui.book.toc

import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter

/**
 * The chapter list of the book info screen. That screen's layout has no list (its chapters open
 * in TocActivity), so nothing shows this adapter; only its callback is declared, which
 * BookInfoActivity implements.
 */
abstract class ChapterListInfoAdapter {
    interface CallBack {
        val book: Book?

        fun openChapter(bookChapter: BookChapter)
    }
}

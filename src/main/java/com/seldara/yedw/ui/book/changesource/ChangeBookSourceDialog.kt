package com.seldara.yedw.ui.book.changesource

import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource

/**
 * The dialog that moves a book to another source. Nothing in the app opens it (the reader changes
 * source through ChangeSourceActivity), so only its callback is declared; BookInfoActivity and
 * ReadBookActivity implement it.
 */
abstract class ChangeBookSourceDialog {
    interface CallBack {
        /** The book being replaced. */
        val oldBook: Book? get() = null

        fun changeTo(source: BookSource, book: Book)
    }
}

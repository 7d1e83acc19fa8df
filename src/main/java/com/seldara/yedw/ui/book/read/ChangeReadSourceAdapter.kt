package com.seldara.yedw.ui.book.read

import com.seldara.yedw.data.entities.SearchBook

/**
 * The reader's list of other sources of its book. Nothing in the app shows it (the reader changes
 * source through ChangeSourceActivity), so only its callback is declared; ReadBookActivity
 * implements it.
 */
abstract class ChangeReadSourceAdapter {
    interface CallBack {
        fun getBookUrl(): String
        fun onSourceSelected(searchBook: SearchBook)
    }
}

package com.seldara.yedw.ui.book.changesource

import com.seldara.yedw.data.entities.Book

/**
 * The dialog that takes one chapter from another source. Nothing in the app opens it, so only its
 * callback is declared; ReadBookActivity implements it.
 */
abstract class ChangeChapterSourceDialog {
    interface CallBack {
        fun curBook(): Book?
        fun onChangeSourceFinish()
    }
}

package com.seldara.yedw.ui.book.changecover

/**
 * The dialog that picks another cover for a book. Nothing in the app opens it yet, so only its
 * callback is declared (BookInfoActivity implements it).
 */
abstract class ChangeCoverDialog {
    interface CallBack {
        fun coverChangeTo(coverUrl: String)
    }
}

package com.seldara.yedw.ui.book.read.config

/**
 * The dialog that picks the contents rule of a book. Nothing in the app opens it, so only its
 * callback is declared; ReadBookActivity implements it.
 */
abstract class TocRegexDialog {
    interface CallBack {
        fun onTocRegexDialogResult(tocRegex: String)
    }
}

package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.DialogFragment

/** Temporary shell of ReadProgressDialog ([readmenu]): ReadBookActivity only creates and shows it. */
class ReadProgressDialog : DialogFragment() {
    init {
        throw NotImplementedError("pending")
    }
}

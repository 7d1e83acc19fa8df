package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.DialogFragment

/** Temporary shell of ReadAloudDialog ([aloud]): ReadBookActivity only creates and shows it. */
class ReadAloudDialog : DialogFragment() {
    init {
        throw NotImplementedError("pending")
    }
}

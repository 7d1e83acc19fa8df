package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.DialogFragment

/** Temporary shell of ReadLightDialog ([readmenu]): ReadBookActivity only creates and shows it. */
class ReadLightDialog : DialogFragment() {
    init {
        throw NotImplementedError("pending")
    }
}

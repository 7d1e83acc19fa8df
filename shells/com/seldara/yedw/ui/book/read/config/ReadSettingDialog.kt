package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.DialogFragment

/** Temporary shell of ReadSettingDialog ([readmenu]): ReadBookActivity only creates and shows it. */
class ReadSettingDialog : DialogFragment() {
    init {
        throw NotImplementedError("pending")
    }
}

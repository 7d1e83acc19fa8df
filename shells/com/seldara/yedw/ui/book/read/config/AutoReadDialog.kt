package com.seldara.yedw.ui.book.read.config

import androidx.fragment.app.DialogFragment

/** Temporary shell of AutoReadDialog ([aloud]): ReadBookActivity creates and shows it and implements CallBack. */
class AutoReadDialog : DialogFragment() {
    init {
        throw NotImplementedError("pending")
    }

    interface CallBack {
        fun autoPageStop()
    }
}

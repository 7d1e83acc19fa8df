package com.seldara.yedw.ui.book.search

import android.content.Context

/** Temporary shell of the pending SearchActivity.kt: ReadRecordActivity and AllBookmarkActivity call start. */
class SearchActivity {
    companion object {
        fun start(context: Context, key: String?, isJump: Boolean?): Unit = throw NotImplementedError("pending")
    }
}

package com.seldara.yedw.ui.book.search

import android.content.Context
import android.content.Intent

/**
 * Temporary shell of the pending SearchActivity.kt: ReadRecordActivity, AllBookmarkActivity and the featured
 * tab call start/openSearch. start makes the same intent as the real one (so callers' intents can be checked).
 */
class SearchActivity {
    companion object {
        fun start(context: Context, key: String?, isJump: Boolean?) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("key", key)
            intent.putExtra("isJump", isJump)
            context.startActivity(intent)
        }

        fun openSearch(context: Context, key: String?, isJump: Boolean?) = start(context, key, isJump)
    }
}

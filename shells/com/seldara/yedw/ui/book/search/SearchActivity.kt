package com.seldara.yedw.ui.book.search

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Temporary shell of the pending SearchActivity.kt: the pages that open it (shelf, records, bookmarks)
 * call start, whose body is the pending file's own; the page itself is not there yet.
 */
class SearchActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, key: String?, isJump: Boolean?) {
            val intent = Intent(context, SearchActivity::class.java)
            // NEW_TASK lets a non-activity context start this page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("key", key)
            intent.putExtra("isJump", isJump)
            context.startActivity(intent)
        }
    }
}

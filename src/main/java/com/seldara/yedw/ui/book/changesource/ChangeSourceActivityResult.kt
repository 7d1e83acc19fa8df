/*
 * Launcher contract for the source-change screen. The input pair becomes the name and author
 * extras.
 */
package com.seldara.yedw.ui.book.changesource

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.seldara.yedw.data.entities.SearchBook

class ChangeSourceActivityResult :
    ActivityResultContract<Pair<String, String>, SearchBook?>() {
    override fun parseResult(resultCode: Int, intent: Intent?): SearchBook? {
        // Returns null when the result is not OK or no intent came back; otherwise it returns the
        // SearchBook stored under "searchBook".
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.getParcelableExtra("searchBook")
        } else null
    }

    override fun createIntent(context: Context, input: Pair<String, String>): Intent {
        return Intent(context, ChangeSourceActivity::class.java)
            .putExtra("name", input.first)
            .putExtra("author", input.second)
    }
}

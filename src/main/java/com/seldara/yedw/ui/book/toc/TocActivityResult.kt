package com.seldara.yedw.ui.book.toc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the table of contents of the book at the input URL. Its result is the picked chapter:
 * (extra "index", extra "chapterPos"), or null when the user left without picking.
 */
class TocActivityResult : ActivityResultContract<String, Pair<Int, Int>?>() {

    override fun createIntent(context: Context, input: String): Intent =
        Intent(context, TocActivity::class.java).putExtra("bookUrl", input)

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Int>? =
        if (resultCode == Activity.RESULT_OK && intent != null) {
            Pair(intent.getIntExtra("index", 0), intent.getIntExtra("chapterPos", 0))
        } else null
}

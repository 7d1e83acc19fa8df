package com.seldara.yedw.ui.book.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.seldara.yedw.data.entities.Book

/**
 * Opens the info screen of the input book. Its result, when the screen set RESULT_OK, is the
 * screen's result intent: "inBookShelf" (whether the book is on the shelf now) and "changeShelf"
 * (the shelf button was used).
 */
class BookInfoActivityResult : ActivityResultContract<Book, Intent?>() {

    override fun createIntent(context: Context, input: Book): Intent =
        Intent(context, BookInfoActivity::class.java)
            .putExtra("name", input.name)
            .putExtra("author", input.author)
            .putExtra("bookUrl", input.bookUrl)

    override fun parseResult(resultCode: Int, intent: Intent?): Intent? =
        if (resultCode == Activity.RESULT_OK) intent else null
}

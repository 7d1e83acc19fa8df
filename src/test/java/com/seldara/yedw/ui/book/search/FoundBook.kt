package com.seldara.yedw.ui.book.search

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.ui.idleUntil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Searches [key] on the results screen as a user does, taps the row of [name] once the search has ended
 * and returns the book-info screen that the tap opens, with the book's chapters loaded.
 */
fun openFoundInfo(key: String, name: String): BookInfoActivity {
    val app: App = ApplicationProvider.getApplicationContext()
    ResultActivity.start(app, key)
    val results = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    val list = results.findViewById<RecyclerView>(R.id.recycler_view)
    val row = { (list.adapter as SearchAdapter).items.indexOfFirst { it.name == name } }
    idleUntil("$name found") { !results.viewModel.isLoading && row() >= 0 && list.findViewHolderForAdapterPosition(row()) != null }
    list.findViewHolderForAdapterPosition(row())!!.itemView.performClick()
    val info = Robolectric.buildActivity(BookInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    idleUntil("$name's chapters") { info.viewModel.chapterList.value.orEmpty().isNotEmpty() }
    return info
}

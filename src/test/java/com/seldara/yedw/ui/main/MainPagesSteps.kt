package com.seldara.yedw.ui.main

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.seldara.yedw.App
import com.seldara.yedw.ui.book.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Steps the featured and category pages' tests share.

/** Runs the main looper (its clock moving on, for animations) until [done], while IO work goes on. */
fun waitUntil(done: () -> Boolean) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        if (looper.isIdle) { Thread.sleep(5); looper.idleFor(Duration.ofMillis(20)) } else looper.runOneTask()
    }
}

fun RecyclerView.tap(position: Int) {
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The search the last tap started: its key and whether it jumps straight to the results. */
fun searched(): Pair<String?, Boolean> {
    val intent = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity
    assertEquals(SearchActivity::class.java.name, intent.component!!.className)
    return intent.getStringExtra("key") to intent.getBooleanExtra("isJump", false)
}

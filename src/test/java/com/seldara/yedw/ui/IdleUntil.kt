package com.seldara.yedw.ui

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper until [done] holds (work on IO threads or the stand-in server ends first). */
fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) // frames (layout) too
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

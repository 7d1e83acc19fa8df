package com.seldara.yedw.ui.book.read

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.search.openFoundInfo
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import model.ReadBook
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The reader tests' book: 三国演义 on the stand-in book site a. */
const val readerBookUrl = "https://books.example/a/book/sanguo"

/**
 * Points the app at the stand-in server with the bundled sources, finds the book through the results screen and
 * stores it from its info screen: 加入书架 when [onShelf], else 开始阅读 (which stores it off the shelf with its
 * chapters; the reader it starts is left to the tests). Text size 40, so a chapter takes several pages.
 */
fun storeReaderBook(onShelf: Boolean = true): Pair<List<BookSource>, Book> {
    System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    val app: App = ApplicationProvider.getApplicationContext()
    val json = app.assets.open("defaultData/bookSources.json").readBytes().toString(Charsets.UTF_8)
    val sources = JSON.parseArray(json, BookSource::class.java)
    appDb.bookSourceDao.insert(*sources.toTypedArray())
    val info = openFoundInfo("三国", "三国演义")
    info.findViewById<View>(if (onShelf) R.id.iv_shelf else R.id.ll_read).performClick()
    idleUntil("the book stored") { appDb.bookChapterDao.getChapterList(readerBookUrl).isNotEmpty() }
    if (!onShelf) shadowOf(app).nextStartedActivity
    ReadBookConfig.textSize = 40
    return sources to appDb.bookDao.getBook(readerBookUrl)!!
}

/**
 * Ends a reader test: the reader's queued loads finish before the stand-in server setting goes, so none of them
 * fails after the test and changes the source (storing another site's copy) in the next test's database.
 */
fun clearReaderSetting() {
    val loads = ReadBook.execute {}
    idleUntil("the reader's loads") { loads.isCompleted }
    System.clearProperty(ServerSetting.PROPERTY)
}

/** The reader tests' book on the shelf before each test ([storeReaderBook]), the setting cleared after it. */
class ReaderBookOnShelf : ExternalResource() {
    override fun before() {
        storeReaderBook()
    }

    override fun after() = clearReaderSetting()
}

/** Starts the reader on the stored book, as the shelf does. */
fun openReader(inBookshelf: Boolean = true): ActivityController<ReadBookActivity> {
    val app: App = ApplicationProvider.getApplicationContext()
    return Robolectric.buildActivity(ReadBookActivity::class.java, Intent(app, ReadBookActivity::class.java)
        .putExtra("bookUrl", readerBookUrl).putExtra("inBookshelf", inBookshelf)).setup()
}

/** Opens the reader on the stored book and waits for its page. */
fun reading(inBookshelf: Boolean = true): ReadBookActivity = openReader(inBookshelf).get().also { reader ->
    idleUntil("chapter shown") { shown(reader).lines.isNotEmpty() }
}

fun shown(reader: ReadBookActivity) = reader.findViewById<ReadView>(R.id.read_view).curPage.textPage

/** A tap on the page at the given parts of its width and height. */
fun tap(reader: ReadBookActivity, xPart: Float, yPart: Float) {
    val view = reader.findViewById<ReadView>(R.id.read_view)
    val t = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width * xPart, view.height * yPart, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width * xPart, view.height * yPart, 0))
}

/*
 * Robolectric tests of the book info screen against the shared stub server, loaded with the
 * bundled sources. A test gets its book either from openFoundInfo or from an intent carrying a
 * stored book's url, then presses one button and checks the database, the started intent, the
 * toast or the screen's result. Background work posts its results to the main looper, so waitFor
 * idles that looper until a condition holds. started takes the next activity intent the app
 * launched. Teardown clears the server property and the FileProvider roots so each test starts
 * fresh.
 */
package com.seldara.yedw.ui.book.info

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.base.forgetFileProviderRoots
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.ui.book.audio.AudioPlayActivity
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.search.openFoundInfo
import com.seldara.yedw.ui.book.toc.TocActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookInfoActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun bundledSourcesOnTheStandInSite() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
        val json = app.assets.open("defaultData/bookSources.json").readBytes().toString(Charsets.UTF_8)
        appDb.bookSourceDao.insert(*JSON.parseArray(json, BookSource::class.java).toTypedArray())
    }

    @After
    fun clearSetting() {
        System.clearProperty(ServerSetting.PROPERTY)
        forgetFileProviderRoots()
    }

    /** Runs the main looper until [done] (background work posts its results there). */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall time bound the loop. idleMainLooper runs the tasks already posted,
        // and the sleep lets worker threads move on between rounds.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * By default the screen counts as loaded once its view model holds a book. A caller can pass a
     * stricter condition.
     */
    private fun open(intent: Intent, loaded: (BookInfoActivity) -> Boolean = { it.viewModel.book.value != null }) =
        Robolectric.buildActivity(BookInfoActivity::class.java, intent).setup().get().also { waitFor { loaded(it) } }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Waits until the app has started some activity, then consumes that intent so the next call
     * sees the one after it.
     */
    private fun started(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsTheFoundBookWithItsInfoAndChapters() {
        val activity = openFoundInfo("三国", "三国演义")
        assertEquals("三国演义", text(activity, R.id.tv_name))
        assertEquals("罗贯中", text(activity, R.id.tv_author))
        // Only the start of the intro is checked, so the rest of the text may vary.
        assertTrue(text(activity, R.id.tv_introduce_none).startsWith("东汉末年"))
        assertNotNull(activity.findViewById<android.widget.ImageView>(R.id.iv_cover).drawable)
        val book = activity.viewModel.book.value!!
        assertEquals("https://books.example/a/book/sanguo/toc", book.tocUrl) // the info page was read
        // Titles are compared by their first three characters only.
        assertEquals(listOf("第一回", "第二回", "第三回"), activity.viewModel.chapterList.value!!.map { it.title.take(3) })
        // The book's latest chapter title must equal the last loaded chapter's title.
        assertEquals(activity.viewModel.chapterList.value!!.last().title, book.latestChapterTitle)
        assertNull(appDb.bookDao.getBook(book.bookUrl)) // viewing does not shelve it
    }

    @Test
    fun refreshReloadsInfoAndChaptersThroughTheSource() {
        val url = "https://books.example/b/info?id=lunyu"
        // The book is stored with an old intro and one old chapter, so a refresh shows up as both
        // of them changing.
        appDb.bookDao.insert(Book().apply {
            bookUrl = url; origin = "https://books.example/b"; name = "论语"; author = "孔子弟子"
            tocUrl = "https://books.example/b/catalog?id=lunyu"; intro = "旧简介"
        })
        appDb.bookChapterDao.insert(BookChapter().apply { bookUrl = url; this.url = "old"; title = "旧章" })
        val activity = open(Intent(app, BookInfoActivity::class.java).putExtra("bookUrl", url))
        assertEquals("旧简介", text(activity, R.id.tv_introduce_none))

        activity.findViewById<View>(R.id.iv_refresh).performClick()
        // The wait covers both the new intro and the three fetched chapters, since they can arrive
        // at different times.
        waitFor { text(activity, R.id.tv_introduce_none) != "旧简介" && activity.viewModel.chapterList.value!!.size == 3 }
        assertTrue(text(activity, R.id.tv_introduce_none).startsWith("孔子及其弟子"))
        // The stored chapters are replaced rather than extended: the old chapter "旧章" is gone.
        assertEquals(listOf("学而第一", "为政第二", "八佾第三"), appDb.bookChapterDao.getChapterList(url).map { it.title })
    }

    @Test
    fun readOpensTheReaderWithTheStoredBook() {
        val activity = openFoundInfo("西游", "西游记")
        activity.findViewById<View>(R.id.ll_read).performClick()
        val intent = started()
        assertEquals(ReadBookActivity::class.java.name, intent.component!!.className)
        val url = "https://books.example/a/book/xiyou"
        assertEquals(url, intent.getStringExtra("bookUrl"))
        // The reader must be told the book is not on the shelf. The default of true makes an
        // absent extra fail.
        assertFalse(intent.getBooleanExtra("inBookshelf", true))
        // the reader finds the book and its chapters stored
        assertEquals("西游记", appDb.bookDao.getBook(url)!!.name)
        assertEquals(3, appDb.bookChapterDao.getChapterList(url).size)
    }

    @Test
    fun catalogueOpensTocAndItsPickOpensTheReaderThere() {
        val activity = openFoundInfo("论语", "论语")
        val url = "https://books.example/b/info?id=lunyu"
        activity.findViewById<View>(R.id.ll_chapter).performClick()
        val toc = started()
        assertEquals(TocActivity::class.java.name, toc.component!!.className)
        assertEquals(url, toc.getStringExtra("bookUrl"))
        assertEquals(3, appDb.bookChapterDao.getChapterList(url).size) // stored for the contents

        // Feeds the contents screen's result back as if chapter 2 at position 0 were picked. The
        // info screen must then store that index and open the reader.
        shadowOf(activity).receiveResult(toc, Activity.RESULT_OK, Intent().putExtra("index", 2).putExtra("chapterPos", 0))
        val reader = started()
        assertEquals(ReadBookActivity::class.java.name, reader.component!!.className)
        assertEquals(2, appDb.bookDao.getBook(url)!!.durChapterIndex)

        // leaving the contents without a pick takes the book off again (it is not on the shelf)
        activity.findViewById<View>(R.id.ll_chapter).performClick()
        // A cancelled result with no data must delete the unshelved book. The removal is
        // asynchronous, hence the wait.
        shadowOf(activity).receiveResult(started(), Activity.RESULT_CANCELED, null)
        waitFor { appDb.bookDao.getBook(url) == null }
    }

    @Test
    fun listenOpensTheAudioPlayerWhichPlaysTheChapters() {
        val activity = openFoundInfo("三字经", "三字经")
        // An audio book shows the listen button and hides the read button.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_audio).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_read).visibility)
        activity.findViewById<View>(R.id.ll_audio).performClick()
        val intent = started()
        assertEquals(AudioPlayActivity::class.java.name, intent.component!!.className)

        val audio = (1..2).map { "${StubServerProcess.shared.url}/media/sanzijing/$it.wav" }
        // Each chapter file is registered with ShadowMediaPlayer as 500 ms long with no
        // preparation delay, so playback can finish on the looper clock.
        audio.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(500, 0)) }
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records every player that is created, so the test can require that one player serves
        // both chapters.
        ShadowMediaPlayer.setCreateListener { _: MediaPlayer, shadow -> players += shadow }
        val player = Robolectric.buildActivity(AudioPlayActivity::class.java, intent).setup()
        // single() also fails if more than one player was created.
        waitFor { players.single().state == ShadowMediaPlayer.State.STARTED }
        assertEquals(DataSource.toDataSource(audio[0]), players[0].dataSource)
        assertEquals("三字经", text(player.get(), R.id.tv_name))
        assertEquals("人之初", text(player.get(), R.id.tv_chapter))
        assertEquals(app.getString(R.string.audio_pause), text(player.get(), R.id.tv_play))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the first chapter ends: the next one plays
        waitFor { players[0].dataSource == DataSource.toDataSource(audio[1]) && players[0].state == ShadowMediaPlayer.State.STARTED }
        assertEquals("养不教", text(player.get(), R.id.tv_chapter))
        // Moving on to the next chapter stores chapter index 1 on the book.
        assertEquals(1, appDb.bookDao.getBook(intent.getStringExtra("bookUrl")!!)!!.durChapterIndex)

        player.get().finish() // Back: the book was not on the shelf, so it is taken out again
        // The player's result is handed back to the info screen by hand, since nothing delivers it
        // here.
        shadowOf(activity).receiveResult(intent, shadowOf(player.get()).resultCode, null)
        waitFor { appDb.bookDao.getBook(intent.getStringExtra("bookUrl")!!) == null }
    }

    @Test
    fun shelfButtonAddsAndRemovesTheBook() {
        val activity = openFoundInfo("西游", "西游记")
        val url = "https://books.example/a/book/xiyou"
        val shelf = activity.findViewById<android.widget.ImageView>(R.id.iv_shelf)
        // The icon's resource shows whether the screen treats the book as shelved.
        assertEquals(R.drawable.ic_addshujia, shadowOf(shelf.drawable).createdFromResId)
        shelf.performClick()
        waitFor { activity.viewModel.isInBookshelf() }
        assertEquals("已放入书架", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_remove_shujia, shadowOf(shelf.drawable).createdFromResId)
        // Shelving also stores the book's three chapters.
        assertEquals(3, appDb.bookChapterDao.getChapterList(url).size)

        shelf.performClick()
        waitFor { !activity.viewModel.isInBookshelf() }
        assertNull(appDb.bookDao.getBook(url))
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast())
        // Removing the book also deletes its chapters.
        assertEquals(0, appDb.bookChapterDao.getChapterList(url).size)
    }

    @Test
    fun localBookAsksAndDeletesItsFileWhenTold() {
        // A real temporary file is used, so its deletion can be checked. The origin loc_book gives
        // the local-book path.
        val file = File.createTempFile("local", ".txt", app.cacheDir)
        appDb.bookDao.insert(Book().apply { bookUrl = file.path; origin = "loc_book"; name = "本地书" })
        val activity = open(Intent(app, BookInfoActivity::class.java).putExtra("bookUrl", file.path))
        activity.findViewById<View>(R.id.iv_shelf).performClick()
        // Runs the click's posted work so the confirmation dialog exists.
        ShadowLooper.idleMainLooper()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as AlertDialog
        assertNull(ShadowToast.getTextOfLatestToast()) // nothing is removed before the answer
        assertTrue(appDb.bookDao.getBook(file.path) != null)

        // The dialog's custom view holds a row, and that row's first child is the checkbox.
        val row = dialog.findViewById<android.view.ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as android.view.ViewGroup
        (row.getChildAt(0) as CheckBox).isChecked = true // "also delete the file"
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen finishes after the book is removed.
        waitFor { activity.isFinishing }
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast())
        assertFalse(file.exists())
        assertNull(appDb.bookDao.getBook(file.path))
    }

    @Test
    fun removingAShelvedBookTellsTheReaderOfTheShelfChange() {
        val url = "https://books.example/a/book/sanguo"
        val book = Book().apply { bookUrl = url; origin = "https://books.example/a"; name = "三国演义"; author = "罗贯中"; tocUrl = "$url/toc" }
        appDb.bookDao.insert(book)
        val contract = BookInfoActivityResult() // as the reader opens the screen
        // The book is on the shelf when the screen opens, so the shelf button removes it.
        val activity = open(contract.createIntent(app, book))
        activity.findViewById<View>(R.id.iv_shelf).performClick()
        waitFor { !activity.viewModel.isInBookshelf() }
        activity.finish()

        // The result must report a shelf change and that the book is now off the shelf. The
        // defaults are set the other way so an absent extra fails.
        val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertTrue(result.getBooleanExtra("changeShelf", false))
        assertFalse(result.getBooleanExtra("inBookShelf", true))
    }

    @Test
    fun shareSendsTheAppsApk() {
        val activity = openFoundInfo("西游", "西游记")
        activity.findViewById<View>(R.id.iv_share).performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val apk = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", apk.scheme) // a file URI can't leave the app from API 24
        // Reading the shared content uri must give the same content as the installed package file.
        assertEquals(File(app.applicationInfo.sourceDir).readText(), app.contentResolver.openInputStream(apk)!!.reader().readText())
    }
}

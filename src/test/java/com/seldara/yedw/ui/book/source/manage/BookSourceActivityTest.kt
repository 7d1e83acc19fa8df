/*
 * Launches the book-source screen with ActivityScenario over sources inserted into the database.
 * It checks the list's order, search, hint, selection, enable, disable and move buttons, network
 * and file import, and the check an import starts. Each test goes through withScreen, which
 * inserts the sources and launches the screen. withScreen then waits until one row per source is
 * laid out before the test body runs inside onActivity. List updates come from Room queries on
 * other threads, so settle runs the looper in 100 ms steps until a condition holds. After each
 * test any running source check is cancelled before the server setting is cleared.
 */
package com.seldara.yedw.ui.book.source.manage

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import check.SourceCheckManager
import com.lapian.cleanphone.R
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.BookSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The book-source screen, launched as the My tab's row starts it, driven through its views. */
@RunWith(RobolectricTestRunner::class)
class BookSourceActivityTest {

    /**
     * The file served here holds two sources, and the later check finds one of them broken.
     */
    private val importUrl = "https://sources.example/sources/bookSources.json"

    private fun source(name: String, weight: Int, group: String? = null, enabled: Boolean = true) = BookSource().apply {
        bookSourceUrl = "https://books.example/$name"
        bookSourceName = name
        bookSourceGroup = group
        this.weight = weight
        this.enabled = enabled
    }

    @Before
    fun pointAtStandInServer() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun stopCheckAndClearSetting() {
        // Cancels any check an import started and waits for it to stop, so none runs past the
        // clearing of the setting or into the next test.
        SourceCheckManager.cancel()
        settle { !SourceCheckManager.isChecking() }
        System.clearProperty(ServerSetting.PROPERTY)
    }

    /** Runs the main looper (time moves on) until [done], as the screen's queries land from Room's threads. */
    private fun settle(done: () -> Boolean) {
        // Up to 300 rounds of 100 ms looper time with 10 ms real sleeps. It returns at the first
        // round where done holds; otherwise it ends with one idle and does not fail, leaving that
        // to the assertions.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun withScreen(vararg sources: BookSource, block: (BookSourceActivity) -> Unit) {
        appDb.bookSourceDao.insert(*sources)
        // The screen is launched after the insert, so its first query sees the sources; the
        // scenario closes after the block.
        ActivityScenario.launch(BookSourceActivity::class.java).use { scenario ->
            scenario.onActivity { settle { rows(it).size == sources.size }; block(it) }
        }
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Only laid-out rows count, sorted by adapter position because child order need not follow
     * list order.
     */
    private fun rowViews(a: Activity): List<View> =
        list(a).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) } }

    /** The names the list shows, top to bottom. */
    private fun rows(a: Activity) = rowViews(a).map { it.findViewById<CheckBox>(R.id.cb_source).text.toString() }

    /**
     * Throws if no laid-out row shows name.
     */
    private fun row(a: Activity, name: String) = rowViews(a).first { it.findViewById<CheckBox>(R.id.cb_source).text == name }

    private fun search(a: Activity) = a.findViewById<EditText>(R.id.et_search)

    /**
     * Returns whether a click listener ran; callers do not check it.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Import menu → network import of [url] (typed into its box). */
    private fun importFrom(a: Activity, url: String) {
        click(a, R.id.tv_daoru)
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        menu.findViewById<EditText>(R.id.edit_text)!!.setText(url)
        // The network import is the menu's edit text together with its positive button.
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the button posted before the caller waits.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Read again as the import moves on: first 正在导入…, then the result.
     */
    private fun latestDialogText() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun listShowsSourcesByWeight() = withScreen(source("甲", 10), source("乙", 5), source("丙", 7)) {
        // Weights 10, 5 and 7 show as 乙, 丙, 甲, lowest weight first.
        assertEquals(listOf("乙", "丙", "甲"), rows(it))
    }

    @Test
    fun searchFiltersByKeyAndGroupAndClearingShowsAll() =
        withScreen(source("甲站", 1, "精品"), source("乙站", 2, "出版"), source("丙站", 3, "出版,精品")) {
            // The key 乙 matches one name.
            search(it).setText("乙")
            click(it, R.id.tv_search)
            settle { rows(it) == listOf("乙站") }
            assertEquals(listOf("乙站"), rows(it))
            search(it).setText("精品")
            click(it, R.id.tv_search)
            settle { rows(it).size == 2 }
            // 精品 matches the group of 甲站 and the comma-separated groups of 丙站.
            assertEquals(listOf("甲站", "丙站"), rows(it))
            click(it, R.id.iv_clear)
            settle { rows(it).size == 3 }
            // The clear icon empties the box and shows all three again.
            assertEquals("", search(it).text.toString())
            assertEquals(listOf("甲站", "乙站", "丙站"), rows(it))
        }

    @Test
    fun hintCountsEnabledSources() = withScreen(source("甲", 1), source("乙", 2, enabled = false), source("丙", 3)) {
        // Only enabled sources are counted: two of three.
        assertEquals("已启用2个书源", search(it).hint.toString())
    }

    @Test
    fun selectAllThenNone() = withScreen(source("甲", 1), source("乙", 2)) {
        val boxes = { rowViews(it).map { row -> row.findViewById<CheckBox>(R.id.cb_source).isChecked } }
        // The first click selects every row and the second selects none.
        click(it, R.id.ll_all)
        settle { boxes().all { c -> c } }
        assertEquals(listOf(true, true), boxes())
        click(it, R.id.ll_all)
        settle { boxes().none { c -> c } }
        assertEquals(listOf(false, false), boxes())
    }

    @Test
    fun enableAndDisableTheSelected() = withScreen(source("甲", 1), source("乙", 2), source("丙", 3, enabled = false)) {
        val switches = { rowViews(it).map { row -> row.findViewById<SwitchCompat>(R.id.sw_enabled).isChecked } }
        // Only 甲 is selected, so disable turns off 甲 alone; 丙 was already off and the hint drops
        // to 1.
        row(it, "甲").findViewById<CheckBox>(R.id.cb_source).performClick()
        click(it, R.id.tv_disable)
        settle { switches() == listOf(false, true, false) }
        assertEquals(listOf(false, true, false), switches())
        assertEquals("已启用1个书源", search(it).hint.toString())

        click(it, R.id.ll_all)
        // With all selected, enable turns on all three.
        click(it, R.id.tv_enable)
        settle { search(it).hint.toString() == "已启用3个书源" }
        assertEquals("已启用3个书源", search(it).hint.toString())
        assertEquals(listOf(true, true, true), switches())
        // The rows are read back by url to prove the change was stored and not only drawn.
        assertEquals(listOf(true, true, true), appDb.bookSourceDao.run { listOf("甲", "乙", "丙").map { n -> getBookSource("https://books.example/$n")!!.enabled } })
    }

    @Test
    fun moveToTopAndBottom() = withScreen(source("甲", 1), source("乙", 2), source("丙", 3)) {
        // iv_bottom moves 甲 below the others, and iv_top then moves 丙 above them.
        row(it, "甲").findViewById<View>(R.id.iv_bottom).performClick()
        settle { rows(it) == listOf("乙", "丙", "甲") }
        assertEquals(listOf("乙", "丙", "甲"), rows(it))
        row(it, "丙").findViewById<View>(R.id.iv_top).performClick()
        settle { rows(it) == listOf("丙", "乙", "甲") }
        assertEquals(listOf("丙", "乙", "甲"), rows(it))
    }

    @Test
    fun importFromUrlAddsTheServedSources() = withScreen(source("甲", 5)) {
        importFrom(it, importUrl)
        // the import then checks the new sources, and a failed one filters the list: read the table
        settle { appDb.bookSourceDao.getAll().size == 3 && latestDialogText() != "正在导入…" }
        // Sorted by weight, the two imported sources come before 甲 with its weight of 5.
        assertEquals(listOf("甲站镜像", "丙站", "甲"), appDb.bookSourceDao.getAll().sortedBy { s -> s.weight }.map { s -> s.bookSourceName })
        assertEquals("导入成功：新增2个，更新0个书源", latestDialogText())

        importFrom(it, "https://sources.example/sources/missing.json")
        settle { latestDialogText() != "正在导入…" }
        // A missing file ends with its HTTP status in the result dialog.
        assertEquals("导入失败：HTTP 404 Not Found", latestDialogText())
    }

    @Test
    fun importFromPickedFileOrShowTheReadError() = withScreen(source("甲", 5)) {
        val file = File.createTempFile("sources", ".json").apply {
            // One source, 乙站, with weight 1.
            writeText("""[{"bookSourceUrl":"https://books.example/b","bookSourceName":"乙站","weight":1,"enabled":false}]""")
        }
        fun pick(uri: Uri) {
            click(it, R.id.tv_daoru)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val request = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick(Uri.fromFile(file))
        settle { rows(it).size == 2 }
        // 乙站's weight of 1 puts it above 甲.
        assertEquals(listOf("乙站", "甲"), rows(it))

        pick(Uri.fromFile(File(file.parentFile, "none.json")))
        // A uri for a file that does not exist shows a toast starting with readTextError:.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("readTextError:"))
    }

    @Test
    fun checkTriesEachImportedSourceAndFiltersTheBrokenOnes() = withScreen(source("甲", 5)) {
        importFrom(it, importUrl)
        // Waits for the check to end and for the screen to fill the search box.
        settle { !SourceCheckManager.isChecking() && search(it).text.isNotEmpty() }
        assertEquals("发现有失效书源，已为您自动筛选！", ShadowToast.getTextOfLatestToast())
        // A broken source puts 失效 into the search box, so the list shows only the broken ones.
        assertEquals("失效", search(it).text.toString())
        settle { rows(it) == listOf("丙站") }
        assertEquals(listOf("丙站"), rows(it))
        val msg = row(it, "丙站").findViewById<TextView>(R.id.tv_msg)
        assertEquals(View.VISIBLE, msg.visibility)
        // The row's message line shows the HTTP error and ends with 失效.
        assertTrue(msg.text.toString(), msg.text.startsWith("丙站: HTTP 404") && msg.text.endsWith("失效"))
        // The broken source's group becomes 失效, which the search then matches.
        assertEquals("失效", appDb.bookSourceDao.getBookSource("https://gone.example/c")!!.bookSourceGroup)
        // A working source's message starts with its name and 校验成功.
        assertTrue(SourceCheckManager.message("https://mirror.example/a")!!.startsWith("甲站镜像: 校验成功"))

        // a later check that finds none broken leaves the search box alone
        click(it, R.id.iv_clear)
        // The same box also takes one source given as JSON text; its check finds nothing broken.
        importFrom(it, """{"bookSourceUrl":"https://mirror.example/a2","bookSourceName":"乙站镜像","searchUrl":"/a/search?key={{key}}&page={{page}}","ruleSearch":{"bookList":"${'$'}.data.list","name":"${'$'}.title","bookUrl":"${'$'}.url"}}""")
        settle { SourceCheckManager.message("https://mirror.example/a2") != null && !SourceCheckManager.isChecking() }
        shadowOf(Looper.getMainLooper()).idle() // the check's end
        // The box stays as iv_clear left it.
        assertEquals("", search(it).text.toString())
    }
}

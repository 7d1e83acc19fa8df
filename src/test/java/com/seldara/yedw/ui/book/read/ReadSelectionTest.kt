/*
 * Checks that text chosen by a long press can become a replace rule that changes the page. A long
 * press on the first body line selects one character and shows the text menu. Its replace item
 * starts ReplaceEditActivity, which is built from that intent and must open filled with the
 * selection, the regex box checked and the book in the scope. Saving the rule and handing the
 * editor's result back to the reader must reload the page with the replacement. After each test,
 * the enabled rules are deleted and RuleCache is refreshed.
 */
package com.seldara.yedw.ui.book.read

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ActivityReplaceEditBinding
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.ui.replace.edit.ReplaceEditActivity
import cache.RuleCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
class ReadSelectionTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    private lateinit var book: Book

    @Before
    fun bookOnShelf() {
        // Only the stored book is kept from the pair; this test does not need the sources.
        book = storeReaderBook().second
    }

    @After
    fun clearSetting() {
        clearReaderSetting()
        // Deleting the enabled rules stops a rule saved here from rewriting text in later tests.
        appDb.replaceRuleDao.delete(*appDb.replaceRuleDao.enabled().toTypedArray())
        RuleCache.refresh() // it outlives the test's database
    }

    @Test
    fun selectedTextOpensTheEditorByReplaceAndTheSavedRuleChangesThePage() {
        val reader = reading()
        val view = reader.findViewById<ReadView>(R.id.read_view)

        // a long press on the middle of the first body line
        val line = view.curPage.textPage.lines.first { !it.isTitle }
        val y = view.curPage.headerHeight + (line.lineTop + line.lineBase) / 2
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, view.width / 2f, y, 0))
        val selected = reader.selectedText()
        // A long press with no drag selects exactly one character.
        assertEquals(1, selected.length)
        assertTrue(view.isTextSelected && reader.textActionMenu.isShowing)

        reader.textActionMenu.contentView.findViewById<android.view.View>(R.id.menu_replace).performClick()
        val request = shadowOf(reader).nextStartedActivityForResult.intent
        assertEquals(ReplaceEditActivity::class.java.name, request.component!!.className)
        val editor = Robolectric.buildActivity(ReplaceEditActivity::class.java, request).setup().get()
        val edit = ActivityReplaceEditBinding.bind(editor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(selected, edit.etPattern.text.toString())
        assertTrue(edit.cbRegex.isChecked)
        // The scope is a list separated by semicolons, and the book's name must be one of its
        // entries.
        assertTrue(edit.etScope.text.split(";").contains(book.name))
        edit.etReplacement.setText("★")
        edit.btnOk.performClick()
        idleUntil("rule saved") { editor.isFinishing }

        // Only the editor's result code is passed back, with no data intent, and the page must
        // still reload with the rule.
        shadowOf(reader).receiveResult(request, shadowOf(editor).resultCode, null)
        idleUntil("page reloaded with the rule") { view.curPage.textPage.text.contains("★") }
        // The selected character must no longer appear anywhere on the page, not only at the
        // pressed place.
        assertFalse(view.curPage.textPage.text.contains(selected))
    }
}

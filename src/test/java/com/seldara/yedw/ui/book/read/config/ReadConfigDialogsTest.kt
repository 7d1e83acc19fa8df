/*
 * Drives the reader's settings dialog and its style dialog through their views, on the book that
 * ReaderBookOnShelf stores before each test. For each control it checks three things: the value
 * stored in ReadBookConfig or the preferences, what ReadView then draws, and the control's state
 * when the dialog opens again. What ReadView draws covers paint size and colour, background, line
 * gaps and the page index after taps. Helpers find the dialogs by fragment tag and bind their
 * layouts. Other helpers click list rows once they are laid out and move seek bars the way a
 * finished drag does. Page checks poll with idleUntil because the page shows a change only after
 * queued work runs.
 */
package com.seldara.yedw.ui.book.read.config

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.WindowManager
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drake.brv.BindingAdapter
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.bean.RQBean
import com.seldara.yedw.databinding.DialogReadBookStyleBinding
import com.seldara.yedw.databinding.DialogReadSettingBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.ReaderBookOnShelf
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.read.reading
import com.seldara.yedw.ui.book.read.tap
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.utils.defaultSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import provider.ChapterProvider
import spacing.CustomSpacingDialog
import java.io.File
import model.ReadBook

/**
 * Native graphics mode measures text with real glyphs, so line positions and paint sizes are real
 * numbers that the checks can compare.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadConfigDialogsTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val bookOnShelf = ReaderBookOnShelf()

    /**
     * The page now shown; its textPage.index counts pages within the chapter from 0.
     */
    private fun page(r: ReadBookActivity) = r.findViewById<ReadView>(R.id.read_view).curPage

    /** Whether lines of one paragraph lie [spacing] tenths of the text size apart on the chapter's second page. */
    private fun lineGap(spacing: Int): Boolean {
        // Takes the line tops of page 1, which is the second page, with title lines dropped. The
        // smallest step between neighbouring lines is the gap inside a paragraph, because a step
        // across a paragraph break also adds paragraph spacing.
        val gap = ReadBook.curTextChapter?.getPage(1)?.lines.orEmpty().filter { !it.isTitle }.zipWithNext { a, b -> b.lineTop - a.lineTop }.minOrNull()
        // The expected gap is text size in pixels times spacing / 10: text size 30 at
        // scaledDensity 1 with spacing 18 gives 30 × 18 / 10 = 54, within 0.1 pixel. A page with
        // fewer than two body lines gives null, and the check fails.
        return gap != null && Math.abs(gap - ReadBookConfig.textSize * app.resources.displayMetrics.scaledDensity * spacing / 10f) < 0.1f
    }

    /**
     * The cast holds for the colour styles these tests pick; any other background drawable fails
     * it.
     */
    private fun bg(r: ReadBookActivity) = (r.findViewById<ReadView>(R.id.read_view).background as ColorDrawable).color

    /** The settings dialog, opened the way the menu's settings button does. */
    private fun settings(r: ReadBookActivity): DialogReadSettingBinding {
        // The fragment's view exists only after its transaction runs, hence the wait on the tag.
        r.showReadSetting()
        idleUntil("settings shown") { r.supportFragmentManager.findFragmentByTag("ReadSettingDialog")?.view != null }
        // bind finds the views in the fragment's existing layout rather than inflating a new one,
        // so clicks reach the live dialog.
        return DialogReadSettingBinding.bind(r.supportFragmentManager.findFragmentByTag("ReadSettingDialog")!!.requireView())
    }

    /**
     * Only waits for a style dialog opened some other way, here by a long press on a style row; it
     * does not open one.
     */
    private fun styleDialog(r: ReadBookActivity): DialogReadBookStyleBinding {
        idleUntil("style dialog shown") { r.supportFragmentManager.findFragmentByTag("ReadStyleDialog")?.view != null }
        return DialogReadBookStyleBinding.bind(r.supportFragmentManager.findFragmentByTag("ReadStyleDialog")!!.requireView())
    }

    /**
     * Throws if row i is not laid out; click waits for it first.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    private fun click(list: RecyclerView, i: Int) {
        // Rows are bound only after the list lays out, which can lag behind the adapter's data.
        idleUntil("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        row(list, i).performClick()
        idleUntil("clicked") { true }
    }

    /**
     * Position of the first checked model, or -1 when none is checked; every model must be an
     * RQBean.
     */
    private fun checked(list: RecyclerView) = (list.adapter as BindingAdapter).models!!.indexOfFirst { (it as RQBean).isCheck }

    private fun seek(bar: com.seldara.yedw.ui.widget.seekbar.custom.IndicatorSeekBar, value: Int) {
        // Acts as a drag that ends at value would: the progress is set first, then the listener
        // gets the stop-tracking call.
        bar.setProgress(value.toFloat())
        bar.onSeekChangeListener.onStopTrackingTouch(bar)
    }

    /**
     * Changes each control in turn, checks the stored value and the page, then reopens the dialog
     * to see every control read its value back.
     */
    @Test
    fun settingsChangeTheStoredSettingAndThePageAtOnceAndSurviveReopening() {
        val r = reading()
        var s = settings(r)
        assertFalse(s.swVolumeKeyPage.isChecked) // off as the reader reads it

        seek(s.verticalFontSizeSeekBar, 30)
        // The paint holds pixels, so the size of 30 is multiplied by scaledDensity.
        idleUntil("text size") { ChapterProvider.contentPaint.textSize == 30 * app.resources.displayMetrics.scaledDensity }
        // Bar position 2 on the line-spacing bar picks a preset rather than a raw spacing.
        seek(s.bottomMenuFont, 2)
        assertEquals(18, ReadBookConfig.lineSpacingExtra) // the style dialog's table
        idleUntil("line spacing") { lineGap(18) }
        // Position 3 on the paragraph bar stores 20.
        seek(s.bottomMenuFont2, 3)
        assertEquals(20, ReadBookConfig.paragraphSpacing)
        seek(s.bottomMenuFont, 3) // also resets the paragraph spacing, and its bar follows
        assertEquals(12, ReadBookConfig.paragraphSpacing)
        assertEquals(1, s.bottomMenuFont2.progress)

        // Row 4 stores pageAnim 3, which the read view draws as scrolling pages.
        click(s.recFydh, 4)
        assertEquals(3, ReadBookConfig.pageAnim)
        idleUntil("scrolling pages") { r.findViewById<ReadView>(R.id.read_view).isScroll }
        // Row 1 is picked again before the taps below, whose checks read page indexes.
        click(s.recFydh, 1)
        click(s.recbjs, 2)
        assertEquals(2, ReadBookConfig.styleSelect)
        // Both the background and the text colour must change before this wait ends.
        idleUntil("style shown") { bg(r) == Color.parseColor("#DCECD2") && ChapterProvider.contentPaint.color == Color.parseColor("#2E3B2A") }

        s.tvLineSpacing.performClick()
        assertEquals(Typeface.DEFAULT, s.tvMore.typeface) // only the chosen tab is bold
        s.tvMore.performClick()
        assertEquals(Typeface.DEFAULT, s.tvLineSpacing.typeface)
        // Row 2 of the orientation list asks for landscape through requestedOrientation.
        click(s.recPmfx, 2)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, r.requestedOrientation)
        click(s.recZdxp, 3)
        // The keep-on flag is tested with a bitwise and on the window's flags.
        idleUntil("screen kept on") { r.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        // Turns volume-key paging on, which the key press below relies on.
        s.swVolumeKeyPage.performClick()
        s.swAutoChangeSource.performClick()
        // The default of true makes this fail unless false was stored.
        assertFalse(app.defaultSharedPreferences.getBoolean("autoChangeSource", true))
        s.tvSetting.performClick()
        click(s.recFyxg, 0) // left hand: the whole left column turns forward, the right back
        // Waiting for openDialogCount to reach 0 makes the taps below land on the page and not on
        // a dialog.
        r.supportFragmentManager.findFragmentByTag("ReadSettingDialog").let { (it as ReadSettingDialog).dismiss() }
        idleUntil("closed") { r.openDialogCount == 0 }

        // The fractions are of the view's size: 0.1, 0.5 lies in the left column and turns forward
        // from page 0 to 1, while 0.9, 0.9 turns back.
        tap(r, 0.1f, 0.5f)
        assertEquals(1, page(r).textPage.index)
        tap(r, 0.9f, 0.9f)
        assertEquals(0, page(r).textPage.index)
        // Called directly on the activity; with volume-key paging on, volume down turns forward to
        // page 1.
        r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertEquals(1, page(r).textPage.index)

        // A fresh binding on the reopened dialog, whose controls must show the stored values.
        s = settings(r)
        // The bars read 30 for text size, 3 for line spacing and 1 for paragraph spacing, the last
        // as the reset left it.
        assertEquals(listOf(30, 3, 1), listOf(s.verticalFontSizeSeekBar.progress, s.bottomMenuFont.progress, s.bottomMenuFont2.progress))
        // Checked positions come from the adapters' models, so the rows must be filled first.
        idleUntil("rows") { s.recFydh.adapter!!.itemCount > 0 }
        // Page turn 1, tap area 0, orientation 2, keep-on 3: the rows picked above.
        assertEquals(listOf(1, 0, 2, 3), listOf(s.recFydh, s.recFyxg, s.recPmfx, s.recZdxp).map { checked(it) })
        assertTrue(s.swVolumeKeyPage.isChecked)
        assertFalse(s.swAutoChangeSource.isChecked)
    }

    /**
     * Opens the style dialog from the settings, then checks background, spacing presets, custom
     * spacing, auto paging, tap areas, font and text colour on the page.
     */
    @Test
    fun styleDialogSetsColoursFontAndSpacingOfThePage() {
        // Set before the reader opens, so its first layout uses size 20.
        ReadBookConfig.textSize = 20
        val r = reading()
        val s = settings(r)
        idleUntil("styles") { s.recbjs.findViewHolderForAdapterPosition(1) != null }
        row(s.recbjs, 1).performLongClick() // the style dialog opens from a long press on a style
        var d = styleDialog(r)
        // The long-pressed row 1 is now the selected style, so the edits below go to style 1.
        assertEquals(1, ReadBookConfig.styleSelect)

        click(d.rvBg, 3)
        idleUntil("background") { bg(r) == Color.parseColor("#DDE6F0") }
        d.tvBgMode3.performClick()
        // Background mode 3 blends 40% black into the chosen colour, computed here the same way
        // with ColorUtils.blendARGB.
        idleUntil("darker") { bg(r) == ColorUtils.blendARGB(Color.parseColor("#DDE6F0"), Color.BLACK, 0.4f) }

        d.tvLineSpacingLarge.performClick()
        idleUntil("large spacing") { lineGap(20) }
        // The paragraph spacing stays at 12, the small preset's value.
        assertEquals(12, ReadBookConfig.paragraphSpacing)
        assertEquals(Color.WHITE, d.tvParagraphSpacingSmall.currentTextColor) // its preset shows it
        d.tvParagraphSpacingMedium.performClick()
        // The medium paragraph preset stores 16.
        assertEquals(16, ReadBookConfig.paragraphSpacing)
        d.btnLineSpacingCustom.performClick()
        val custom = ShadowDialog.getLatestDialog() as CustomSpacingDialog
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, custom.window!!.attributes.width) // the screen's width
        // The new spacing applies while the custom dialog is still open.
        custom.lineSpacingBar.progress = 25
        idleUntil("custom spacing") { lineGap(25) }
        custom.dismiss()
        idleUntil("custom chosen") { d.btnLineSpacingCustom.isSelected } // and only it shows
        // White text marks a chosen preset, so the large preset losing it shows it is no longer
        // marked.
        assertNotEquals(Color.WHITE, d.tvLineSpacingLarge.currentTextColor)
        d.sbAutoRead.performClick()
        // Each click on the auto-read switch flips autoPaging: on, then off again.
        assertTrue(r.autoPaging)
        d.sbAutoRead.performClick()
        assertFalse(r.autoPaging)
        d.tvClickLeft.performClick() // the whole left column turns forward, the right back again
        tap(r, 0.1f, 0.5f)
        tap(r, 0.9f, 0.9f)
        // A tap in the left column turns forward to page 1, and one at the bottom right turns back
        // to page 0.
        assertEquals(0, page(r).textPage.index)
        d.tvClickRight.performClick()
        tap(r, 0.9f, 0.9f)
        // After tvClickRight, the bottom-right tap turns forward instead, from page 0 to 1.
        assertEquals(1, page(r).textPage.index)

        // The font file goes under font/ in the app's external files; parent directories are made
        // first.
        val font = File(app.getExternalFilesDir(null), "font/Arbutus.ttf").apply { parentFile!!.mkdirs() }
        javaClass.classLoader!!.getResourceAsStream("fonts/ArbutusSlab-Regular.ttf")!!.use { i -> font.outputStream().use { i.copyTo(it) } }
        d.tvTextFont.performClick()
        idleUntil("fonts listed") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Item 1 of the font list is the copied file, as the textFont check proves.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(font.absolutePath, ReadBookConfig.textFont)
        // The typeface leaves the default once the page is laid out with that file.
        idleUntil("font used") { ChapterProvider.contentPaint.typeface != Typeface.DEFAULT }

        idleUntil("rows") { d.rvBg.findViewHolderForAdapterPosition(3) != null }
        d.rvBg.findViewHolderForAdapterPosition(3)!!.itemView.performLongClick() // the style's own colours
        // The style dialog's fragment going away shows that the long press has moved on to a
        // colour-target list.
        idleUntil("colour items") { r.supportFragmentManager.findFragmentByTag("ReadStyleDialog") == null }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // text colour
        // Item 2 of the next list picks the colour that the content paint must then use.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        idleUntil("text colour") { ChapterProvider.contentPaint.color == Color.parseColor("#5B4636") }
    }
}

/*
 * Checks the replace-rule screen. Rules are inserted through appDb before ReplaceRuleActivity is
 * built, and its three list pages are read row by row from their tv_rule texts. Edits go through
 * ReplaceEditActivity. The test takes the intent the screen started for a result, builds the
 * editor from it, fills it through its view binding, taps OK and hands RESULT_OK back. After each
 * test, enabled rules are deleted and RuleCache is refreshed. A swipe made of MotionEvents checks
 * selection mode.
 */
package com.seldara.yedw.ui.replace

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.ReplaceRule
import com.seldara.yedw.databinding.ActivityReplaceEditBinding
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.ui.replace.edit.ReplaceEditActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import cache.RuleCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReplaceRuleActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    /** RuleCache outlives the test's database: leave it empty for the next tests. */
    @After
    fun noRulesLeft() {
        // Only rules returned by enabled are deleted. RuleCache.refresh runs after the delete, so
        // it reloads without those rows.
        appDb.replaceRuleDao.delete(*appDb.replaceRuleDao.enabled().toTypedArray())
        RuleCache.refresh()
    }

    private fun rule(pattern: String, replacement: String) = ReplaceRule().also {
        it.pattern = pattern
        it.replacement = replacement
    }

    /**
     * Rules are inserted before the activity is built, so its first load already includes them.
     */
    private fun open(vararg rules: ReplaceRule): ReplaceRuleActivity {
        appDb.replaceRuleDao.insert(*rules)
        return Robolectric.buildActivity(ReplaceRuleActivity::class.java).setup().get()
    }

    /** The rows of the page of [type] (0 all, 1 replace, 2 forbidden). */
    private fun rows(activity: ReplaceRuleActivity, type: Class<out RuleListFragment>): List<String> {
        // The page's root view is the RecyclerView itself. first throws if no fragment of that
        // type is attached.
        val list = activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView() as RecyclerView
        // Measuring and laying out by hand at 1000 by 3000 px binds rows now, without a frame.
        // Only rows that fit in that height become children and are counted.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_rule).text.toString() }
    }

    private fun click(root: View, text: String) {
        // Depth-first search for a TextView whose text equals the string exactly. The !! fails the
        // test when none matches.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    /** Runs the editor of [request] (as the screen started it), lets [edit] fill it, taps OK, hands back its result. */
    private fun saveInEditor(activity: Activity, request: Intent, edit: ActivityReplaceEditBinding.() -> Unit) {
        // The editor is built from the same intent the screen started, so it gets the same extras.
        val editor = Robolectric.buildActivity(ReplaceEditActivity::class.java, request).setup().get()
        // The content view's first child is the editor's inflated layout root, which the binding
        // wraps.
        val binding = ActivityReplaceEditBinding.bind(editor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.edit()
        binding.btnOk.performClick()
        // Saving may finish after the click, so the result code is read only once the editor is
        // finishing.
        idleUntil("saved") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The screen does not get the editor's result on its own here, so it is delivered with the
        // original request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null)
    }

    /**
     * Two rules are split over the tabs: 甲 to 乙, and 广告 with an empty replacement. The all page
     * lists both, the replace page the first, and the forbidden page the one with an empty
     * replacement. Opening the first row and saving 丙 updates the listed row. The table still
     * holds two rules, so the edit changed a rule rather than adding one.
     */
    @Test
    fun tabsListAllReplaceAndForbiddenRulesAndAnOpenedRuleIsEdited() {
        val activity = open(rule("甲", "乙"), rule("广告", ""))
        idleUntil("lists loaded") { rows(activity, AllRuleFragment::class.java).size == 2 }
        assertEquals(listOf("甲 → 乙"), rows(activity, ReplaceRuleFragment::class.java))
        assertEquals(listOf("广告 → "), rows(activity, FobiddenRuleFragment::class.java))
        activity.findViewById<View>(R.id.tab_forbidden).performClick()
        // The forbidden tab is the third page, index 2.
        assertEquals(2, activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.tab_vp_main).currentItem)

        val list = activity.supportFragmentManager.fragments.first { it is AllRuleFragment }.requireView() as RecyclerView
        list.getChildAt(0).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ReplaceEditActivity::class.java.name, request.component!!.className)
        saveInEditor(activity, request) {
            // The editor fills in the rule after it opens, so the pattern is awaited before the
            // replacement is set.
            idleUntil("rule loaded") { etPattern.text.toString() == "甲" }
            etReplacement.setText("丙")
        }
        idleUntil("edited rule listed") { rows(activity, AllRuleFragment::class.java).first() == "甲 → 丙" }
        assertEquals(2, runBlocking { appDb.replaceRuleDao.flowAll().first() }.size)
    }

    /**
     * btn_add and iv_add each open a popup whose entries are found by text. A batch pattern of 丁,
     * an empty line and 戊 must become exactly two forbidden rules, so the empty line yields none.
     */
    @Test
    fun addAndBatchAddOpenTheEditorAndSavedRulesAppear() {
        val activity = open()
        activity.findViewById<View>(R.id.btn_add).performClick()
        click(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.replace_rule_add))
        saveInEditor(activity, shadowOf(activity).nextStartedActivityForResult.intent) {
            etPattern.setText("甲")
            etReplacement.setText("乙")
        }
        idleUntil("rule listed") { rows(activity, AllRuleFragment::class.java) == listOf("甲 → 乙") }

        activity.findViewById<View>(R.id.iv_add).performClick()
        click(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.replace_rule_add_batch))
        saveInEditor(activity, shadowOf(activity).nextStartedActivityForResult.intent) { etPattern.setText("丁\n\n戊") }
        idleUntil("batch listed") { rows(activity, FobiddenRuleFragment::class.java) == listOf("丁 → ", "戊 → ") }
    }

    /**
     * tv_finish enters selection mode. In it, a swipe leaves the pager on page 0, and tv_edit_all
     * selects both rows so the count reads 已选择2. Delete asks first: the table keeps two rules
     * until 确定 is tapped. After that the empty view shows and rl_tool is hidden.
     */
    @Test
    fun selectAllAndDeleteRemoveThemAfterTheConfirm() {
        val activity = open(rule("甲", "乙"), rule("广告", ""))
        idleUntil("lists loaded") { rows(activity, AllRuleFragment::class.java).size == 2 }
        activity.findViewById<View>(R.id.tv_finish).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.tab_vp_main)
        swipeLeft(pager) // the selection stays on one page while editing
        assertEquals(0, pager.currentItem)
        activity.findViewById<View>(R.id.tv_edit_all).performClick()
        assertEquals("已选择2", activity.findViewById<TextView>(R.id.tv_selected_count).text.toString())
        activity.findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(2, runBlocking { appDb.replaceRuleDao.flowAll().first() }.size)
        click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        idleUntil("deleted") { activity.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertTrue(runBlocking { appDb.replaceRuleDao.flowAll().first() }.isEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_tool).visibility)
    }

    /**
     * Swipes right to left along the vertical middle. Down is at 90% of the width, then ten moves
     * 10 ms apart each step 8% left, ending at 10%. For example the fifth move is at t + 50 and x
     * at 50%. Up comes at t + 110.
     */
    private fun swipeLeft(pager: ViewPager) {
        val t = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.width * 0.9f, y, 0))
        for (i in 1..10) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, MotionEvent.ACTION_MOVE, pager.width * (0.9f - i * 0.08f), y, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, pager.width * 0.1f, y, 0))
        // Idling runs any settling scroll the pager posted after the up event.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

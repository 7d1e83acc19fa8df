/*
 * Robolectric tests drive the row adapters through a RecyclerView laid out at a fixed size, so
 * their holders exist and can be read and clicked. Each tap callback appends a position/value pair
 * to the shared picked list, and each test checks the whole list at its end, so the order of
 * clicks inside a test matters. The banner test skips the RecyclerView and calls onCreateHolder
 * and onBindView directly, to check how one ad view moves between holders.
 */
package com.seldara.yedw.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lapian.cleanphone.R
import com.seldara.yedw.data.bean.BannerBean
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.ui.holder.AdViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The row adapters of ui/adapter that no screen uses yet: each binds its rows and reports taps. */
@RunWith(RobolectricTestRunner::class)
class RowAdaptersTest {
    /**
     * Lazy, so the activity is built on first use inside the Robolectric environment the runner
     * prepares for each test.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time and
     * holds only that test's taps.
     */
    private val picked = ArrayList<Pair<Int, Any>>()

    /**
     * Every text field is derived from the title, so a row can be checked from one character:
     * book("乙") has the author "作者乙".
     */
    private fun book(title: String) = CustomBookBean().apply { this.title = title; author = "作者$title"; reason = "理由$title"; desc = "简介$title" }

    /**
     * Measuring and laying out at exactly 1080×1920 is what makes LinearLayoutManager create and
     * bind holders. Without it, findViewHolderForAdapterPosition finds no holder for any position.
     */
    private fun rows(adapter: RecyclerView.Adapter<*>) = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        this.adapter = adapter
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * The !! turns a position that was not laid out into an immediate failure.
     */
    private fun RecyclerView.row(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.color(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun colorOf(res: Int) = ContextCompat.getColor(activity, res)

    @Test
    fun bookRowsShowTheBookAndReportTheTappedOne() {
        val books = listOf(book("甲"), book("乙"))
        // The three adapters share one book list and one callback shape, so picked tells them
        // apart only by the order of the clicks below.
        val liJian = LiJianAdapter().apply { this.books = books; context = activity; setOnClick { _, pos, b -> picked += pos to b.title } }
        val remen = RemenAdapter().apply { this.books = books; context = activity; setOnClick { _, pos, b -> picked += pos to b.title } }
        val top = TuiJianTopAdapter().apply { this.books = books; context = activity; setOnClick { _, pos, b -> picked += pos to b.title } }

        rows(liJian).row(1).run {
            assertEquals("乙" to "作者乙", text(R.id.tv_title) to text(R.id.tv_author))
            findViewById<View>(R.id.ll_rank_item).performClick()
        }
        rows(remen).run {
            // Rows 0 and 1 must show the ranks "1" and "2", counted from one, each in its own
            // colour.
            assertEquals(listOf("1" to Color.parseColor("#FF3673"), "2" to Color.parseColor("#FF572A")), (0..1).map { row(it).text(R.id.tv_num) to row(it).color(R.id.tv_num) })
            assertEquals("甲", row(0).text(R.id.tv_title))
            row(0).findViewById<View>(R.id.ll_rank_item).performClick()
        }
        rows(top).row(1).run {
            assertEquals("乙", text(R.id.tv_like_title))
            findViewById<View>(R.id.ll_rank_item).performClick()
        }
        // There are three clicks in order: row 1 of LiJianAdapter, row 0 of RemenAdapter, then row
        // 1 of TuiJianTopAdapter.
        assertEquals(listOf(1 to "乙", 0 to "甲", 1 to "乙"), picked)
    }

    @Test
    fun numberPickersHighlightTheChosenValueAndReportTheTap() {
        // The values are 1, 2 and 3 with 2 chosen, so row 1 is the selected row and row 0 is not.
        val num = NumAdapter(activity, listOf(1, 2, 3), 2).apply { setOnClick { _, pos, n -> picked += pos to n } }
        rows(num).run {
            // Only the chosen value's row takes the selection colour. The other rows keep the
            // title colour.
            assertEquals(listOf(colorOf(R.color.text_title), colorOf(R.color.color_main_bottom_select)), (0..1).map { row(it).color(R.id.tv_like_title) })
            row(2).findViewById<View>(R.id.ll_rank_item).performClick()
        }
        // The row for 1.5 shows "1.5" but passes the Int 15 to its callback, as the final check
        // expects.
        val xs = XSNumAdapter(activity, listOf(1.0f, 1.5f), 1.5f).apply { setOnClick { _, pos, n -> picked += pos to n } }
        rows(xs).row(1).run {
            assertEquals("1.5" to colorOf(R.color.color_main_bottom_select), text(R.id.tv_like_title) to color(R.id.tv_like_title))
            findViewById<View>(R.id.ll_rank_item).performClick() // reported ×10
        }
        // Row 2 of NumAdapter reports 3, and row 1 of XSNumAdapter reports 15.
        assertEquals(listOf(2 to 3, 1 to 15), picked)
    }

    @Test
    fun bannerPagesShowTheBookOrHostTheAdViewOnce() {
        // gender = 1 is checked below to give the title the color_female colour.
        val sex = object : SexAdapter() {}.apply { context = activity; gender = 1; setOnClick { _, pos, b -> picked += pos to b.title } }
        // The holder is bound by hand as position 0 of a count of 1, the way a banner binds a
        // page.
        val page = sex.onCreateHolder(FrameLayout(activity), 0).also { sex.onBindView(it, book("甲"), 0, 1) }.itemView
        assertEquals(listOf("甲", "作者甲", "理由甲", "简介甲"), listOf(R.id.tv_good_title, R.id.tv_good_author, R.id.tv_liyou, R.id.tv_good_desc).map { page.text(it) })
        assertEquals(colorOf(R.color.color_female), page.color(R.id.tv_good_title))
        // The click target is ll_parent. It reports position 0 with the bound book.
        page.findViewById<View>(R.id.ll_parent).performClick()
        assertEquals(listOf(0 to "甲"), picked)

        val image = object : ImageAdapter() {}
        val ad = View(activity)
        val bean = BannerBean().apply { itemType = 1; view = ad }
        // View type 1 yields an AdViewHolder whose container hosts the bean's own view.
        val holder = image.onCreateHolder(FrameLayout(activity), 1) as AdViewHolder
        // Binding the same ad twice must leave it attached once, not added a second time.
        repeat(2) { image.onBindView(holder, bean, 0, 1) }
        assertEquals(1, holder.container.childCount)
        assertSame(ad, holder.container.getChildAt(0))
        val other = BannerBean().apply { itemType = 1; view = View(activity) }
        image.onBindView(holder, other, 1, 2) // the holder recycled for another ad
        // Rebinding the holder to another ad must replace the old view, not append the new one
        // beside it.
        assertEquals(listOf(other.view), (0 until holder.container.childCount).map { holder.container.getChildAt(it) })
        val looped = image.onCreateHolder(FrameLayout(activity), 1) as AdViewHolder
        image.onBindView(looped, other, 1, 2) // the loop's duplicate of that page
        // A view can have only one parent, so binding it into a second holder takes it out of the
        // first holder and leaves that container empty.
        assertEquals(0 to other.view, holder.container.childCount to looped.container.getChildAt(0))
    }
}

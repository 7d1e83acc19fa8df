/*
 * Drives MainActivity under Robolectric with first_enter set, and checks its featured tab: a
 * JingXuanFragment whose ViewPager holds a male page and a female page. Before each test the
 * server system property is set to the shared StubServerProcess url and bannerMalePos is seeded.
 * launch builds the activity through setup, and featured then waits until both child pages have
 * views. The tests tap views and read adapter contents back. They compare these with JSON lists in
 * the app's extraData assets, or with rows written to a copied server data folder.
 */
package com.seldara.yedw.ui.main.jingxuan

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.ui.adapter.FenLeiAdapter
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.utils.defaultSharedPreferences
import dialog.RecommendBookDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.seldara.yedw.ui.main.searched
import com.seldara.yedw.ui.main.tap
import com.seldara.yedw.ui.main.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import utils.ActivityUtils
import java.io.File
import java.nio.file.Files

/** The featured tab (page 0 of MainActivity with an empty shelf): its male and female pages. */
@RunWith(RobolectricTestRunner::class)
class JingXuanFragmentTest {
    /**
     * Read from ApplicationProvider on each access, so it always gives the application of the test
     * that is running now.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtStandInServer() {
        // The tests point requests at a server through this system property, and it is set before
        // any activity is built.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
        app.defaultSharedPreferences.edit().putString("bannerMalePos", "0,1,2,").apply()
    }

    @After
    fun clearSetting() {
        // System properties live as long as the JVM, so this url is cleared to keep it out of
        // later test classes.
        System.clearProperty(ServerSetting.PROPERTY)
    }

    /**
     * setup runs create, start and resume, so the returned controller's activity is already
     * resumed when a test gets it.
     */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("first_enter", true)).setup()

    /** The featured tab once its male and female pages are built. */
    private fun featured(activity: MainActivity): JingXuanFragment {
        // first throws NoSuchElementException if MainActivity holds no JingXuanFragment at that
        // moment.
        val jx = activity.supportFragmentManager.fragments.first { it is JingXuanFragment } as JingXuanFragment
        // Lookups by page type need both views to exist, so this waits until the fragment is added
        // and exactly two of its child fragments have created views.
        waitUntil { jx.isAdded && jx.childFragmentManager.fragments.count { it.view != null } == 2 }
        return jx
    }

    /**
     * Returns the view of the first child fragment of type F. requireView throws if that page has
     * no view yet, so call this only after featured.
     */
    private inline fun <reified F : Fragment> JingXuanFragment.page(): View =
        childFragmentManager.fragments.first { it is F }.requireView()

    /** The search the last tap opened: its key and isJump. */
    private fun asset(name: String) = app.assets.open("extraData/$name").reader().readText()
    /**
     * Gives titles in adapter order. The cast fails with ClassCastException if the list uses any
     * adapter other than FenLeiAdapter.
     */
    private fun names(rv: RecyclerView) = (rv.adapter as FenLeiAdapter).books.map { it.name }

    /**
     * Tapping ll_male moves the pager from page 0 to page 1 and flips ActivityUtils.isMale to
     * false. A fake drag to the right brings back page 0 and true. Every value posted on
     * CHANGE_MALE_LIKE is recorded, and distinct keeps first occurrences in order. So the bus must
     * post false before true, and repeats are allowed.
     */
    @Test
    fun toggleAndSwipeSwitchThePageAndStoreTheSideTheShelfReads() {
        val jx = featured(launch().get())
        val pager = jx.requireView().findViewById<ViewPager>(R.id.tab_vp_main)
        val posted = ArrayList<Boolean>()
        // observeForever needs no lifecycle owner, so posts are collected while the test drives
        // the views. The observer is removed at the end so it stops collecting.
        val observer = Observer<Boolean> { posted.add(it) }
        LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").observeForever(observer)
        // Pairing both values compares them in one assertion: page 0 and the male side at start.
        assertEquals(0 to true, pager.currentItem to ActivityUtils.isMale(app))

        jx.requireView().findViewById<View>(R.id.ll_male).performClick() // shows 男生: tap → female
        assertEquals(1 to false, pager.currentItem to ActivityUtils.isMale(app))
        assertEquals(View.VISIBLE, jx.requireView().findViewById<View>(R.id.ll_female).visibility)

        pager.beginFakeDrag() // swipe right: back to the male page
        // Dragging right by 70% of the width is more than half a page, so endFakeDrag settles on
        // the previous page instead of snapping back.
        pager.fakeDragBy(pager.width * 0.7f)
        pager.endFakeDrag()
        assertEquals(0 to true, pager.currentItem to ActivityUtils.isMale(app))
        assertEquals(View.VISIBLE, jx.requireView().findViewById<View>(R.id.ll_male).visibility)
        assertEquals(listOf(false, true), posted.distinct()) // the shelf's picks follow these
        LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").removeObserver(observer)
    }

    /**
     * The search bar opens a search with an empty key and isJump false. The banner's current item
     * searches the first title in banner_male.json with isJump true. After the second rank tab is
     * tapped, a tapped pick searches a title from male_xs.json, again with isJump true.
     */
    @Test
    fun searchBarBannerAndRankTabsOpenSearches() {
        val jx = featured(launch().get())
        jx.requireView().findViewById<View>(R.id.ll_search).performClick()
        assertEquals("" to false, searched())

        val male = jx.page<JingXuanMaleFragment>()
        val banner = male.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)
        val firstBanner = JSON.parseArray(asset("banner_male.json"), CustomBookBean::class.java)[0].title
        (banner.viewPager2.getChildAt(0) as RecyclerView).tap(banner.currentItem)
        assertEquals(firstBanner to true, searched())

        val tabs = male.findViewById<RecyclerView>(R.id.rv_bangdan_male_top)
        tabs.tap(1) // 新书榜
        val picks = male.findViewById<RecyclerView>(R.id.rv_bangdan)
        val newBooks = JSON.parseArray(asset("male_xs.json"), CustomBookBean::class.java).map { it.title }
        // The pick list reloads after the tab tap, so the test waits for a holder at position 0
        // before tapping it.
        waitUntil { picks.findViewHolderForAdapterPosition(0) != null }
        picks.tap(0)
        val (key, jump) = searched()
        // Only membership is checked, because which title lands at position 0 is not fixed. The
        // key doubles as the failure message.
        assertTrue(key, key in newBooks)
        assertTrue(jump)
    }

    /**
     * A pause and resume after the shelf data has loaded shows RecommendBookDialog at full width.
     * Tapping its first row searches the first title in male_books.json with isJump true, and the
     * dialog closes. A second pause and resume leaves the same dialog object as the latest one, so
     * no new dialog was built.
     */
    @Test
    fun recommendDialogShowsOnceAndItsPickOpensASearch() {
        val controller = launch()
        featured(controller.get())
        // The check waits for isDataLoaded, so the pause and resume that follow are the ones
        // expected to show the dialog.
        waitUntil { controller.get().isDataLoaded() }
        controller.pause().resume() // the first resume with the shelf loaded
        // The cast fails if the latest dialog is missing or is not a RecommendBookDialog.
        val dialog = ShadowDialog.getLatestDialog() as RecommendBookDialog
        assertTrue(dialog.isShowing)
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width) // the screen's width
        dialog.findViewById<RecyclerView>(R.id.rv_recommend).tap(0)
        val first = JSON.parseArray(asset("male_books.json"), CustomBookBean::class.java)[0].title
        assertEquals(first to true, searched())
        assertFalse(dialog.isShowing)

        controller.pause().resume()
        // assertSame checks identity: a dialog built on this resume would be returned here
        // instead.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    /**
     * Runs its own StubServerProcess on a temp copy of stubs/server/data that holds 25 male 玄幻
     * books, so paging can be counted: 20 on the first page, 5 on load-more, none after that. It
     * also checks four more things. A reply for 科幻 arriving after a switch back to 玄幻 does not mix
     * in. A refresh fills six picks. The to-top button appears and scrolls back. A failing server
     * falls back to the bundled 奇幻 list.
     */
    @Test
    fun categoryStripPagesServerBooksAndFallsBackToBundledLists() {
        val data = Files.createTempDirectory("featured").toFile()
        // The path is relative to the working directory of the run. Rows are written only into the
        // copy, so the checked-in folder stays as it is.
        File("stubs/server/data").copyRecursively(data)
        // Each row is tab-separated. The fifth field falls as the index rises (997 for index 3),
        // and the eighth is the title, 书0 to 书24. The app is expected to list them in index order.
        File(data, "api/books.tsv").writeText((0 until 25).joinToString("") {
            "male\t玄幻\t东方玄幻\t连载\t${1000 - it}\t80\t1700000000000\t书$it\t作者\thttps://books.example/x/$it\t\t第一章\t简介\n"
        })
        // use stops this server when the block ends. The data copy is deleted after the block.
        StubServerProcess(data).use { server ->
            System.setProperty(ServerSetting.PROPERTY, server.url)
            val male = featured(launch().get()).page<JingXuanMaleFragment>()
            val books = male.findViewById<RecyclerView>(R.id.rv_books)
            val refresh = male.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            // Builds a category's bundled names as a set from its asset file, so comparisons
            // ignore order.
            val bundled = { name: String -> JSON.parseArray(asset("$name.json"), LocalTypeBean::class.java).map { it.name }.toSet() }
            waitUntil { books.adapter!!.itemCount > 0 }
            assertEquals(bundled("科幻"), names(books).toSet()) // the server has no 科幻: bundled list

            male.findViewById<RecyclerView>(R.id.rv_rank_top).tap(1) // 玄幻
            // The first page holds 20 rows, so of the 25 only 书0 to 书19 appear.
            waitUntil { books.adapter!!.itemCount == 20 }
            assertEquals((0 until 20).map { "书$it" }, names(books))
            // autoLoadMore and autoRefresh return true only when they actually start. Each call
            // therefore waits for RefreshState.None first.
            waitUntil { refresh.state == RefreshState.None }
            assertTrue(refresh.autoLoadMore()) // next page from offset 20
            waitUntil { books.adapter!!.itemCount == 25 }
            assertEquals((0 until 25).map { "书$it" }, names(books))
            waitUntil { refresh.state == RefreshState.None }
            assertTrue(refresh.autoLoadMore()) // nothing more
            waitUntil { refresh.state == RefreshState.None }
            // After 25 rows the server has no more, and the list keeps exactly the same 25 titles.
            assertEquals((0 until 25).map { "书$it" }, names(books))

            val strip = male.findViewById<RecyclerView>(R.id.rv_rank_top)
            strip.tap(0) // 科幻, then 玄幻 again before 科幻's reply can run: the strip laid out at once
            // Measuring and laying out at the current size makes the strip rebind now, so the next
            // tap finds a child at position 1 without waiting for a frame.
            strip.measure(View.MeasureSpec.makeMeasureSpec(strip.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(strip.height, View.MeasureSpec.EXACTLY))
            strip.layout(strip.left, strip.top, strip.right, strip.bottom)
            strip.tap(1)
            waitUntil { books.adapter!!.itemCount == 20 }
            assertTrue(refresh.autoLoadMore()) // the category pages again, from 20: no "no more" left
            waitUntil { books.adapter!!.itemCount == 25 }
            assertEquals((0 until 25).map { "书$it" }, names(books)) // nothing of 科幻 mixed in
            waitUntil { refresh.state == RefreshState.None }

            val picks = male.findViewById<RecyclerView>(R.id.rv_bangdan)
            assertTrue(refresh.autoRefresh()) // picks six ranked books again
            waitUntil { refresh.state == RefreshState.None }
            assertEquals(6, picks.adapter!!.itemCount)

            val appBar = male.findViewById<AppBarLayout>(R.id.app_bar)
            // Scrolling to the last row and collapsing the app bar without animation moves the
            // list down so fl_to_top shows. Its click must scroll to row 0 and hide it again.
            books.scrollToPosition(24)
            appBar.setExpanded(false, false)
            waitUntil { male.findViewById<View>(R.id.fl_to_top).visibility == View.VISIBLE }
            male.findViewById<View>(R.id.fl_to_top).performClick() // back to top
            waitUntil { male.findViewById<View>(R.id.fl_to_top).visibility == View.GONE }
            assertEquals(0, (books.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1") // the server fails
            male.findViewById<RecyclerView>(R.id.rv_rank_top).tap(2) // 奇幻
            // Compared as a set, because the fallback's order is not asserted.
            waitUntil { names(books).toSet() == bundled("奇幻") }
        }
        data.deleteRecursively()
    }

    /**
     * Detaching the featured fragment drops its view but keeps the fragment and its children.
     * After attaching, the pager gets an adapter again once the categories return. The expected
     * counts come from the shared server's data: 13 and 4 items in the male strip and rank tabs, 6
     * and 4 in the female ones. The male books must equal the bundled 科幻 list, and the female
     * books two named titles.
     */
    @Test
    fun pagesRebuiltOnTheSameFragmentsShowTheirListsOnceAndLoadAgain() {
        val activity = launch().get()
        val jx = featured(activity)
        jx.page<JingXuanMaleFragment>().findViewById<RecyclerView>(R.id.rv_rank_top).tap(1) // 玄幻: four books on the server
        waitUntil { names(jx.page<JingXuanMaleFragment>().findViewById(R.id.rv_books)).size == 4 }
        // commitNow applies the detach at once, so the view is gone before the looper is idled.
        activity.supportFragmentManager.beginTransaction().detach(jx).commitNow() // the view goes, the fragments stay
        shadowOf(Looper.getMainLooper()).idle() // a while away
        activity.supportFragmentManager.beginTransaction().attach(jx).commitNow()
        waitUntil { jx.requireView().findViewById<ViewPager>(R.id.tab_vp_main).adapter != null } // categories asked again
        val (male, female) = jx.page<JingXuanMaleFragment>() to jx.page<JingXuanFeMaleFragment>()
        val count = { page: View, id: Int -> page.findViewById<RecyclerView>(id).adapter!!.itemCount }
        // The order is male rv_rank_top, male rv_bangdan_male_top, then the same two lists on the
        // female page.
        assertEquals(listOf(13, 4, 6, 4), listOf(male, female).flatMap { p -> listOf(R.id.rv_rank_top, R.id.rv_bangdan_male_top).map { count(p, it) } })
        val bundled = JSON.parseArray(asset("科幻.json"), LocalTypeBean::class.java).map { it.name }.sorted()
        // Both sides are sorted but keep repeats, so a list added twice would have doubled names
        // and fail.
        waitUntil { names(male.findViewById(R.id.rv_books)).sorted() == bundled } // the first category again, once
        waitUntil { names(female.findViewById(R.id.rv_book)) == listOf("凤栖梧桐", "长安月") }
    }
}

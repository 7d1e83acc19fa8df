/*
 * Robolectric tests check the categories page, a FenLeiFragment added into MainActivity, and
 * FenLeiChildActivity against StubServerProcess data. categories builds the activity, commits a
 * fresh FenLeiFragment over android.R.id.content, and waits until both child pages have views;
 * page<F> then picks the male or female page by type. Each page pairs a category strip with a
 * RefreshRecyclerView of books. strip reads the strip straight from its RankTopMaleAdapter, and
 * names reads the books. The server property is set before each test and cleared after it. One
 * test points it at an unserved address, and another at a second server over a copied data folder.
 */
package com.seldara.yedw.ui.main.fenlei

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.bean.LocalTypeBean
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.widget.recycler.refresh.RefreshRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.seldara.yedw.ui.main.searched
import com.seldara.yedw.ui.main.tap
import com.seldara.yedw.ui.main.waitUntil
import com.seldara.yedw.utils.defaultSharedPreferences
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.file.Files

/** Categories: FenLeiFragment (hosted by MainActivity, the one host it takes) and FenLeiChildActivity. */
@RunWith(RobolectricTestRunner::class)
class FenLeiTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtStandInServer() = System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url).let { }

    @After
    fun clearSetting() = System.clearProperty(ServerSetting.PROPERTY).let { }

    /** The categories page inside MainActivity, once its male and female pages are built. */
    private fun categories(): FenLeiFragment {
        // Built as in the shelf tests. The categories page is then added directly rather than
        // reached through a tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("first_enter", true)).setup().get()
        val page = FenLeiFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Both child pages must have views before page<F> can call requireView on them.
        waitUntil { page.childFragmentManager.fragments.count { it.view != null } == 2 }
        return page
    }

    /**
     * first throws NoSuchElementException when no child fragment is an F.
     */
    private inline fun <reified F : Fragment> FenLeiFragment.page(): View = childFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Reads name and count pairs from the adapter's categories list, so items that aren't laid out
     * are included too.
     */
    private fun strip(rv: RecyclerView) = (rv.adapter as RankTopMaleAdapter).categories.map { it.name to it.count }

    private fun names(list: RefreshRecyclerView) = (0 until list.recyclerView.adapter!!.itemCount).map { i ->
        list.recyclerView.scrollToPosition(i)
        waitUntil { list.recyclerView.findViewHolderForAdapterPosition(i) != null }
        list.recyclerView.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.name).text.toString()
    }

    /**
     * A set, because only which bundled names appear is compared, not their order.
     */
    private fun bundled(file: String) = JSON.parseArray(app.assets.open("extraData/$file.json").reader().readText(), LocalTypeBean::class.java).map { it.name }.toSet()

    @Test
    fun maleAndFemaleCategoryListsComeFromTheServerOrTheBuiltInsWhenItFails() {
        app.defaultSharedPreferences.edit().putInt("channelMode", 1).apply() // the first tab's type is 11: still the male page
        val served = categories()
        val male = strip(served.page<FenLeiMaleFragment>().findViewById(R.id.rv_category))
        assertEquals(listOf("科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说"), male.map { it.first })
        assertEquals(4 to 1, male[1].second to male[11].second) // the server's counts; its 竞技 shown as 体育
        val female = strip(served.page<FenLeiFeMaleFragment>().findViewById(R.id.rank_recycler_view))
        assertEquals(listOf("古代言情" to 2, "现代言情" to 1, "青春校园" to 0, "玄幻奇幻" to 0, "武侠仙侠" to 0, "科幻" to 0), female)

        // With nothing served at this address, the next categories() keeps the same names in the
        // same order but shows every count as 300.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1")
        val builtIn = categories()
        assertEquals(male.map { it.first to 300 }, strip(builtIn.page<FenLeiMaleFragment>().findViewById(R.id.rv_category)))
        assertEquals(female.map { it.first to 300 }, strip(builtIn.page<FenLeiFeMaleFragment>().findViewById(R.id.rank_recycler_view)))
    }

    @Test
    fun aCategoryShowsItsBooksPagedWithRefreshAndATapSearchesTheBook() {
        // The data is copied to a temp folder, so the appended rows reach only the second
        // StubServerProcess and leave the shared one unchanged.
        val data = Files.createTempDirectory("categories").toFile()
        File("stubs/server/data").copyRecursively(data)
        // Adds 25 male 都市 rows named 书0 to 书24, with hot values from 1000 down to 976.
        File(data, "api/books.tsv").appendText((0 until 25).joinToString("") {
            "male\t都市\t都市生活\t连载\t${1000 - it}\t80\t1700000000000\t书$it\t作者\thttps://books.example/x/$it\t\t第一章\t简介\n"
        })
        // use closes this server when the block ends, even if an assertion fails.
        StubServerProcess(data).use { server ->
            System.setProperty(ServerSetting.PROPERTY, server.url)
            val page = categories()
            val male = page.page<FenLeiMaleFragment>()
            val list = male.findViewById<RefreshRecyclerView>(R.id.rv_books)
            waitUntil { list.recyclerView.adapter!!.itemCount > 0 }
            assertEquals(bundled("科幻"), names(list).toSet()) // no 科幻 on the server: the bundled list

            male.findViewById<RecyclerView>(R.id.rv_category).tap(5) // 都市: 书0..书24 (hot 1000..976), then 城南旧事录 (800)
            val first20 = (0 until 20).map { "书$it" }
            // The first page holds 20 rows: 书0 to 书19.
            waitUntil { list.recyclerView.adapter!!.itemCount == 20 }
            assertEquals(first20, names(list))
            assertTrue(list.autoLoadMore()) // from offset 20
            // The second page brings the other 6 (书20 to 书24 and 城南旧事录), for a total of 26.
            waitUntil { list.recyclerView.adapter!!.itemCount == 26 }
            waitUntil { list.state == RefreshState.None }
            assertTrue(list.autoLoadMore()) // the server has no more: nothing is added
            waitUntil { list.state == RefreshState.None }
            assertEquals(first20 + (20 until 25).map { "书$it" } + "城南旧事录", names(list))
            assertTrue(list.autoRefresh()) // pull-to-refresh loads nothing (the code's no-op), the list stays
            waitUntil { list.state == RefreshState.None }
            assertEquals(26, list.recyclerView.adapter!!.itemCount)

            // Position 25 is the last row. Its tap starts a search for its name with isJump true.
            list.recyclerView.tap(25)
            assertEquals("城南旧事录" to true, searched())

            val female = page.page<FenLeiFeMaleFragment>()
            val books = female.findViewById<RefreshRecyclerView>(R.id.book_refresh_view)
            female.findViewById<RecyclerView>(R.id.rank_recycler_view).tap(1) // 现代言情: one book
            waitUntil { books.recyclerView.adapter!!.itemCount == 1 }
            books.recyclerView.tap(0)
            assertEquals("晚风与你" to true, searched())
        }
        data.deleteRecursively()
    }

    @Test
    fun femaleLoadMorePastTheServersBooksEndsWithoutRepeats() {
        val female = categories().page<FenLeiFeMaleFragment>()
        val books = female.findViewById<RefreshRecyclerView>(R.id.book_refresh_view)
        waitUntil { books.recyclerView.adapter!!.itemCount == 2 } // 古代言情's, before the switch
        female.findViewById<RecyclerView>(R.id.rank_recycler_view).tap(2) // 青春校园: none on the server, the bundled 3
        waitUntil { books.recyclerView.adapter!!.itemCount == 3 && books.state == RefreshState.None }
        // Loading more after the 3 bundled books adds nothing, and names shows the same three
        // books with no repeats.
        assertTrue(books.autoLoadMore())
        waitUntil { books.state == RefreshState.None }
        assertEquals(bundled("f_青春校园"), names(books).toSet())
        assertEquals(3, books.recyclerView.adapter!!.itemCount)
        assertFalse(books.autoLoadMore()) // no more
    }

    @Test
    fun aRebuiltCategoriesViewLoadsItsTabsAndBooksAgainFromTheFirstCategory() {
        val page = categories()
        val male = page.page<FenLeiMaleFragment>()
        waitUntil { male.findViewById<RefreshRecyclerView>(R.id.rv_books).recyclerView.adapter!!.itemCount > 0 }
        male.findViewById<RecyclerView>(R.id.rv_category).tap(5) // 都市: the server's one book
        waitUntil { names(male.findViewById(R.id.rv_books)) == listOf("城南旧事录") }
        page.parentFragmentManager.beginTransaction().detach(page).commitNow() // its view destroyed, as off a back stack
        // Runs the work the detach left queued on the main looper before the page is attached
        // again.
        ShadowLooper.idleMainLooper()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        val pager = page.requireView().findViewById<ViewPager>(R.id.view_pager)
        waitUntil { pager.adapter != null } // the categories loaded again
        waitUntil { page.childFragmentManager.fragments.count { it.view != null } == 2 }
        // The female tab moves the pager to its second page, index 1.
        page.requireView().findViewById<View>(R.id.ll_female).performClick()
        assertEquals(1, pager.currentItem)
        // The strips again hold 13 and 6 categories, the same as on the first build.
        assertEquals(13, strip(page.page<FenLeiMaleFragment>().findViewById(R.id.rv_category)).size)
        assertEquals(6, strip(page.page<FenLeiFeMaleFragment>().findViewById(R.id.rank_recycler_view)).size)
        val books = page.page<FenLeiMaleFragment>().findViewById<RefreshRecyclerView>(R.id.rv_books)
        waitUntil { books.recyclerView.adapter!!.itemCount > 0 && books.state == RefreshState.None }
        assertEquals(bundled("科幻"), names(books).toSet()) // 科幻 again, not 都市's
        val female = page.page<FenLeiFeMaleFragment>().findViewById<RefreshRecyclerView>(R.id.book_refresh_view)
        waitUntil { female.recyclerView.adapter!!.itemCount == 2 } // 古代言情's
    }

    private fun child(intent: Intent): FenLeiChildActivity =
        Robolectric.buildActivity(FenLeiChildActivity::class.java, intent).setup().get()

    @Test
    fun childActivityShowsTheCategoryInItsFourSortOrders() {
        // The title shows the name extra. Both name and gender are given here.
        val activity = child(Intent(app, FenLeiChildActivity::class.java).putExtra("name", "玄幻").putExtra("gender", "male"))
        val list = activity.findViewById<RefreshRecyclerView>(R.id.recycler_view)
        assertEquals("玄幻", activity.findViewById<TextView>(R.id.title).text.toString())
        // Each sort tab maps to the names expected in order. The over tab lists only two of the
        // four books.
        val orders = mapOf(
            R.id.hot to listOf("九天剑主", "荒古神帝", "星河大陆", "万界行者"),
            R.id.tv_xinshu to listOf("万界行者", "星河大陆", "九天剑主", "荒古神帝"),
            R.id.over to listOf("荒古神帝", "星河大陆"),
            R.id.reputation to listOf("荒古神帝", "万界行者", "九天剑主", "星河大陆"),
        )
        for ((tab, expected) in orders) {
            activity.findViewById<View>(tab).performClick()
            // Each click reloads the list, so the wait is on the new tab's row count before names
            // reads it.
            waitUntil { list.recyclerView.adapter!!.itemCount == expected.size }
            assertEquals(expected, names(list))
        }
        waitUntil { list.state == RefreshState.None }
        assertTrue(list.autoLoadMore()) // past the end: nothing more
        waitUntil { list.state == RefreshState.None }
        // After the extra load, the list keeps the reputation order from the last tab clicked.
        assertEquals(orders.getValue(R.id.reputation), names(list))
        // Under the reputation order, row 1 is 万界行者.
        list.recyclerView.tap(1)
        assertEquals("万界行者" to true, searched())
    }

    @Test
    fun childActivityWithoutAnExtraFailsToStart() { // the code reads each extra with toString() on a null
        assertThrows(NullPointerException::class.java) { child(Intent(app, FenLeiChildActivity::class.java).putExtra("name", "科幻")) }
    }
}

/*
 * Robolectric tests of BookApi against the StubServerProcess. Before each test the server property
 * is set to its URL, and afterwards it is cleared so later tests see no override. Calls block on
 * the first emission.
 */
package api

import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookApiTest {

    @Before
    fun pointAtStandInServer() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun clearSetting() {
        System.clearProperty(ServerSetting.PROPERTY)
    }

    @Test
    fun readsConfigDrainageAndCategories() {
        // blockingFirst waits for the first emission, so the assertions check the parsed config.
        val config = BookApi.getInstance().getConfig().blockingFirst()
        assertEquals(5, config.drainageTimes)
        assertEquals(1, config.adProviderRatios.adstaku)
        assertEquals(3, config.adConfig.bookInsertTimes)
        assertTrue(BookApi.getInstance().getDrainage().blockingFirst().isForce)

        val categories = BookApi.getInstance().getCategoryList().blockingFirst()
        assertEquals(13, categories.male.size)
        assertEquals(4, categories.male.first { it.name == "玄幻" }.count) // counted from the books
        assertEquals(2, categories.female.first { it.name == "古代言情" }.count)
    }

    @Test
    fun categoryBooksArePagedAndFiltered() {
        fun names(gender: String, type: String, major: String, minor: String, start: Int, limit: Int) =
            BookApi.getInstance().getCategoryBooks(gender, type, major, minor, start, limit)
                .blockingFirst().map { it.name }
        assertEquals(listOf("九天剑主", "荒古神帝", "星河大陆", "万界行者"), names("male", "hot", "玄幻", "", 0, 20))
        // With start 1 and limit 2, the first of the four hot books is skipped and the next two
        // are kept, so start is an item offset, not a page number.
        assertEquals(listOf("荒古神帝", "星河大陆"), names("male", "hot", "玄幻", "", 1, 2))
        assertEquals(listOf("荒古神帝", "星河大陆"), names("male", "over", "玄幻", "", 0, 20))
        // A non-empty minor narrows the results to that subcategory, here two of the four books.
        assertEquals(listOf("万界行者", "星河大陆"), names("male", "new", "玄幻", "异世大陆", 0, 20))
        assertEquals(listOf("凤栖梧桐", "长安月"), names("female", "reputation", "古代言情", "", 0, 20))
        // A category that belongs to the other gender gives an empty list, not an error.
        assertEquals(emptyList<String>(), names("female", "hot", "玄幻", "", 0, 20))
    }
}

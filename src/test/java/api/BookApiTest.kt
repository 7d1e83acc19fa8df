package api

import com.alibaba.fastjson.JSON
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import okhttp3.Request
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
        val config = BookApi.getInstance().getConfig().blockingFirst()
        assertEquals(5, config.drainageTimes)
        assertEquals(1, config.adProviderRatios.adstaku)
        assertEquals(3, config.adConfig.bookInsertTimes)
        assertTrue(BookApi.get().getDrainage().blockingFirst().isForce)

        val categories = BookApi.getInstance().fetchCategories().blockingFirst()
        assertEquals(13, categories.male.size)
        assertEquals(4, categories.male.first { it.name == "玄幻" }.count) // counted from the books
        assertEquals(2, categories.female.first { it.name == "古代言情" }.count)
    }

    @Test
    fun categoryBooksArePagedAndFiltered() {
        fun names(query: String): List<String> {
            val body = App.network().client()
                .newCall(Request.Builder().url(BookApi.BASE_URL + "api/category/books?" + query).build())
                .execute().body!!.string()
            return JSON.parseArray(body).map { (it as Map<*, *>)["name"] as String }
        }
        assertEquals(listOf("九天剑主", "荒古神帝", "星河大陆", "万界行者"), names("gender=male&type=hot&major=玄幻&minor=&start=0&limit=20"))
        assertEquals(listOf("荒古神帝", "星河大陆"), names("gender=male&type=hot&major=玄幻&minor=&start=1&limit=2"))
        assertEquals(listOf("荒古神帝", "星河大陆"), names("gender=male&type=over&major=玄幻&minor=&start=0&limit=20"))
        assertEquals(listOf("万界行者", "星河大陆"), names("gender=male&type=new&major=玄幻&minor=异世大陆&start=0&limit=20"))
        assertEquals(listOf("凤栖梧桐", "长安月"), names("gender=female&type=reputation&major=古代言情&minor=&start=0&limit=20"))
        assertEquals(emptyList<String>(), names("gender=female&type=hot&major=玄幻&minor=&start=0&limit=20"))
    }
}

/*
 * Guards the JSON lists in the app's assets that the home and category screens read. For each pick
 * list and each gender, it parses the file with fastjson and checks the book count and non-empty
 * title and author, and for banners it checks that each title has a picture. It then checks that
 * every category file is non-empty and holds the fields the screens copy. Each assertion carries
 * the file name as its message, so a failure names the broken asset.
 */
package com.seldara.yedw.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.bean.LocalTypeBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundledDataTest {

    private val assets = ApplicationProvider.getApplicationContext<Context>().assets

    /**
     * Takes names without folder or extension; a missing file makes open throw, which fails the
     * test.
     */
    private fun read(name: String) = assets.open("extraData/$name.json").readBytes().toString(Charsets.UTF_8)

    @Test
    fun bundledListsHoldWhatTheScreensPick() {
        // randomIndexes(count, size) never ends when a list holds fewer books than the screen picks.
        val picks = mapOf("books" to 3, "banner" to 3, "ss_search" to 3, "ss_hot" to 6, "rq" to 6, "xs" to 6, "lz" to 6, "wj" to 6)
        // Each list is checked once per gender: 8 lists × 2 genders = 16 files.
        for ((list, count) in picks) for (gender in listOf("male", "female")) {
            // Banner files put the gender last and the others put it first, e.g. banner_male and
            // male_books.
            val name = if (list == "banner") "banner_$gender" else "${gender}_$list"
            val books = JSON.parseArray(read(name), CustomBookBean::class.java)
            assertTrue(name, books.size >= count && books.all { !it.title.isNullOrEmpty() && !it.author.isNullOrEmpty() })
            // ImageCustomAdapter shows a banner's picture from img/<title>.webp.
            if (list == "banner") books.forEach { assets.open("img/${it.title}.webp").close() }
        }
        val male = listOf("科幻", "玄幻", "奇幻", "武侠", "仙侠", "都市", "游戏", "灵异", "历史", "军事", "职场", "体育", "轻小说")
        // Female category files carry an f_ prefix, so f_科幻 is a different file from the male 科幻.
        val female = listOf("古代言情", "现代言情", "青春校园", "玄幻奇幻", "武侠仙侠", "科幻").map { "f_$it" }
        for (category in male + female) {
            val books = JSON.parseArray(read(category), LocalTypeBean::class.java)
            // The screens copy each into a SearchBook: name, author, bookUrl non-null, time.toLong().
            assertTrue(category, books.isNotEmpty() && books.all { it.name != null && it.author != null && it.bookUrl != null && it.time.toLong() > 0 })
        }
    }
}

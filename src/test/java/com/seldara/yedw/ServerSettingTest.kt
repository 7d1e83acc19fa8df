/*
 * Checks that, with the server property set to the StubServerProcess URL, requests the app's
 * OkHttp client sends to example hosts are answered by that server. This covers JSON, the APK
 * content type and a 404. The property is cleared after each test.
 */
package com.seldara.yedw

import com.alibaba.fastjson.JSON
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerSettingTest {

    @After
    fun clearSetting() {
        System.clearProperty(ServerSetting.PROPERTY)
    }

    /**
     * Executes synchronously on the test thread. The caller must close the response, either with
     * use or by reading the body with string().
     */
    private fun get(url: String) = App.instance().okHttpClient.newCall(Request.Builder().url(url).build()).execute()

    @Test
    fun exampleHostsGoToTheStandInServer() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)

        // string() reads the whole body and closes it, so this response needs no use block.
        val forbid = JSON.parseArray(get("https://config.example/res/forbid.json").body!!.string())
        assertEquals("禁书样本", forbid.getJSONObject(0).getString("name"))

        // Update.json names the APK on the server it came from
        val update = JSON.parseObject(get("https://updates.example/app/update/Update.json").body!!.string())
        assertEquals(StubServerProcess.shared.url + "/app/update/yedw-2.apk", update.getString("url"))
        get(update.getString("url")).use { assertEquals("application/vnd.android.package-archive", it.header("Content-Type")) }

        // what the forbidden-list callback reads as "clear the table"
        get("https://config.example/res/none.json").use {
            assertEquals(404, it.code)
            assertEquals("Not Found", it.message)
        }
    }
}

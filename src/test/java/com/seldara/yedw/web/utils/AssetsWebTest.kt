package com.seldara.yedw.web.utils

import fi.iki.elonen.NanoHTTPD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssetsWebTest {

    private fun body(response: NanoHTTPD.Response): String {
        val field = NanoHTTPD.Response::class.java.getDeclaredField("data").apply { isAccessible = true }
        return (field.get(response) as java.io.InputStream).reader().readText()
    }

    @Test
    fun servesAssetFilesWithTheirMimeType() {
        val web = AssetsWeb("")
        val page = web.getResponse("/index.html")
        assertEquals(NanoHTTPD.Response.Status.OK, page.status)
        assertEquals("text/html", page.mimeType)
        assertTrue(body(page).contains("<h1>Books</h1>"))

        val script = web.getResponse("//js/app.js")
        assertEquals("text/javascript", script.mimeType)
        assertTrue(body(script).contains("document.title"))
    }
}

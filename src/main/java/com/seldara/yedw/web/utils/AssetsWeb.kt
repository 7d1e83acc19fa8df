package com.seldara.yedw.web.utils

import android.text.TextUtils
import com.seldara.yedw.App
import fi.iki.elonen.NanoHTTPD
import java.io.File

class AssetsWeb(rootPath: String) {
    private val assetManager = App.instance().assets
    private var rootPath: String = "web"

    /**
     * An empty rootPath keeps the default "web" asset folder.
     */
    init {
        if (!TextUtils.isEmpty(rootPath)) {
            this.rootPath = rootPath
        }
    }

    private fun getMimeType(path: String): String {
        // Matching is by suffix from the first dot, so "app.min.js" yields ".min.js" and still
        // maps to JavaScript; a path without a dot is matched whole.
        val substring = path.substring(path.indexOf(".").coerceAtLeast(0))
        return if (substring.endsWith(".html", true) || substring.endsWith(".htm", true)) "text/html"
        else if (substring.endsWith(".js", true)) "text/javascript"
        else if (substring.endsWith(".css", true)) "text/css"
        else if (substring.endsWith(".ico", true)) "image/x-icon"
        else "text/html"
    }

    fun getResponse(path: String): NanoHTTPD.Response {
        // Collapses each run of slashes into one separator, so "web" + "//js/app.js" becomes
        // "web/js/app.js".
        val filePath = "$rootPath$path".replace("/+".toRegex(), File.separator)
        val inputStream = assetManager.open(filePath)
        return NanoHTTPD.newChunkedResponse(
            NanoHTTPD.Response.Status.OK,
            getMimeType(filePath),
            inputStream
        )
    }
}

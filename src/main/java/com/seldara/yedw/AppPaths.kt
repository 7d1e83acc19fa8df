package com.seldara.yedw

import java.io.File

object AppPaths {
    /** Where downloaded files (the update APK) go; ends with a separator. */
    val downloadPath: String
        get() {
            val app = App.instance()
            val dir = app.getExternalFilesDir("download") ?: File(app.filesDir, "download")
            return dir.absolutePath + File.separator
        }
}

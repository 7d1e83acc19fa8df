package com.seldara.yedw.data.bean

/** The update server's answer (Update.json). */
class UpdateBean {
    var lastVersion: Int = 0
    var forceDiff: Long = 0
    var url: String = ""
    var force: Boolean = false
}

package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A text replacement applied to book content; `scope` lists book names/source urls, ";"-joined. */
@Entity(tableName = "replace_rules")
class ReplaceRule {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var name: String = ""
    var group: String? = null
    var pattern: String = ""
    var replacement: String = ""
    var scope: String? = null
    var isRegex: Boolean = true
    var enabled: Boolean = true
}

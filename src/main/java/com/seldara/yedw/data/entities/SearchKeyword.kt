package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A searched word, how often and when it was last used. */
@Entity(tableName = "search_keywords")
class SearchKeyword {
    @PrimaryKey
    var word: String = ""
    var usage: Int = 1
    var lastUseTime: Long = System.currentTimeMillis()
}

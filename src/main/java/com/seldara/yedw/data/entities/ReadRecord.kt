package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last reading of a book, by name. */
@Entity(tableName = "read_records")
class ReadRecord {
    @PrimaryKey
    var bookName: String = ""
    var durChapterTitle: String? = null
    var coverUrl: String? = null
    var readTime: Long = 0
}

package com.seldara.yedw.data.entities

import androidx.room.Entity

/** One chapter of a book's table of contents. */
@Entity(tableName = "chapters", primaryKeys = ["url", "bookUrl"])
class BookChapter {
    var url: String = ""
    var bookUrl: String = ""
    var index: Int = 0
    var title: String = ""
}

/*
 * One saved place in a book, keyed by its creation time in milliseconds. Two bookmarks made in the
 * same millisecond share a key, and the later insert replaces the earlier.
 */
package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A saved place in a book (see [Book.createBookMark]). */
@Entity(tableName = "bookmarks")
class Bookmark {
    @PrimaryKey
    var time: Long = System.currentTimeMillis()
    var bookName: String = ""
    var bookAuthor: String = ""
    var chapterIndex: Int = 0
    var chapterPos: Int = 0
    var chapterName: String = ""
    var bookText: String = ""
}

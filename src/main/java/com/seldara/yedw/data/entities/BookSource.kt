package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A site books are searched and read from. Groups: several names in one string, split by
 * `,` `;` `，` `；`. The fields for fetching books come with the book-source engine.
 */
@Entity(tableName = "book_sources")
class BookSource {
    @PrimaryKey
    var bookSourceUrl: String = ""
    var bookSourceName: String = ""
    var bookSourceGroup: String? = null
    /** Place in the default list order (moved to top or bottom). */
    var customOrder: Int = 0
    var enabled: Boolean = true
    var weight: Int = 0
    var lastUpdateTime: Long = 0
    var respondTime: Long = 180000
}

package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A book kept out of search results (the forbidden list). A name starting with `%` matches
 * names containing the rest; no author matches any author. No-arg, for JSON parsing.
 */
@Entity(tableName = "book_hidden")
class BookHidden {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var name: String = ""
    var author: String? = null
}

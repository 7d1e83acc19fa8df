package com.seldara.yedw.data.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seldara.yedw.data.entities.rule.BookRule
import com.seldara.yedw.data.entities.rule.TocRule

/**
 * A site books are searched and read from. Groups: several names in one string, split by
 * `,` `;` `，` `；`. The rule fields say how the engine (model.webBook.WebBook) fetches books;
 * relative URLs resolve against the URL they came from ([searchUrl] against [bookSourceUrl]).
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
    /** 0 text, 1 audio: its books take this as their [Book.type]. */
    var bookSourceType: Int = 0

    /** Search page URL; `{{key}}` (URL-encoded) and `{{page}}` (from 1) are filled in. */
    var searchUrl: String? = null

    @Embedded(prefix = "search_")
    var ruleSearch: BookRule? = null

    @Embedded(prefix = "info_")
    var ruleBookInfo: BookRule? = null

    @Embedded(prefix = "toc_")
    var ruleToc: TocRule? = null

    /** JSONPath of a chapter's text; a list of paragraphs is joined with line breaks. */
    var ruleContent: String? = null
}

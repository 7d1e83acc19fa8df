package com.seldara.yedw.data.entities.rule

/** How a book's chapter list is read: [chapterList] from the answer, name and url from each item (JSONPath). */
class TocRule {
    var chapterList: String? = null
    var chapterName: String? = null
    var chapterUrl: String? = null
}

package com.seldara.yedw.data.entities.rule

/**
 * How a book is read from a source's JSON answer: each field a JSONPath (fastjson), blank = not read.
 * In [com.seldara.yedw.data.entities.BookSource.ruleSearch] [bookList] finds the result list and the
 * other paths are read from each of its items; in `ruleBookInfo` they are read from the whole answer.
 */
class BookRule {
    var bookList: String? = null
    var name: String? = null
    var author: String? = null
    var bookUrl: String? = null
    var coverUrl: String? = null
    var intro: String? = null
    var kind: String? = null
    var lastChapter: String? = null
    var tocUrl: String? = null
}

package com.seldara.yedw.ui.book.read.page.entities

/** A chapter laid out in pages: [position] is its index, [pages] hold its text from char 0 on. */
class TextChapter(
    val position: Int,
    val title: String,
    val content: String,
    val pages: List<TextPage>
) {
    val pageSize: Int get() = pages.size

    fun getPage(index: Int): TextPage? = pages.getOrNull(index)

    /** The char position where page [pageIndex] starts. */
    fun getReadLength(pageIndex: Int): Int = pages.getOrNull(pageIndex)?.charStart ?: 0

    /** The page holding char [charIndex]. */
    fun getPageIndexByCharIndex(charIndex: Int): Int {
        val index = pages.indexOfLast { it.charStart <= charIndex }
        return if (index < 0) 0 else index
    }
}

/** One screen of a chapter: its lines, starting at char [charStart] of the chapter. */
class TextPage(
    val index: Int,
    val title: String,
    val lines: List<TextLine>,
    val charStart: Int
) {
    val text: String get() = lines.joinToString("") { it.text + if (it.isParagraphEnd) "\n" else "" }

    /** Marks the paragraph being read aloud: from the line holding char [aloudSpanStart] of the chapter to its end. */
    fun upPageAloudSpan(aloudSpanStart: Int) {
        var inParagraph = false
        lines.forEach {
            if (aloudSpanStart >= it.charStart && aloudSpanStart < it.charStart + it.text.length) inParagraph = true
            it.isReadAloud = inParagraph
            if (it.isParagraphEnd) inParagraph = false
        }
    }
}

/** A line of a page: [lineTop]..[lineBase] in the page's text area, from char [charStart]. */
class TextLine(
    val text: String,
    val charStart: Int,
    val lineTop: Float,
    val lineBase: Float,
    val isTitle: Boolean,
    val isParagraphEnd: Boolean
) {
    var isReadAloud = false
}

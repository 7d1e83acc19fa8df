package provider

import com.seldara.yedw.ui.book.read.page.entities.TextPage
import model.ReadBook

/** The pages around the reading position of [ReadBook], and the moves between them. */
class TextPageFactory {
    private val emptyPage = TextPage(0, "", emptyList(), 0)

    val curPage: TextPage
        get() = ReadBook.curTextChapter?.getPage(ReadBook.durPageIndex()) ?: emptyPage

    /** The next page of this chapter; at its end, an empty page (the next chapter loads on the move). */
    val nextPage: TextPage
        get() = ReadBook.curTextChapter?.getPage(ReadBook.durPageIndex() + 1) ?: emptyPage

    fun hasNext(): Boolean {
        val chapter = ReadBook.curTextChapter ?: return false
        return ReadBook.durPageIndex() < chapter.pageSize - 1 || ReadBook.durChapterIndex < ReadBook.chapterSize - 1
    }

    fun hasPrev(): Boolean = ReadBook.durPageIndex() > 0 || ReadBook.durChapterIndex > 0

    fun moveToNext(): Boolean {
        if (!hasNext()) return false
        val chapter = ReadBook.curTextChapter!!
        if (ReadBook.durPageIndex() < chapter.pageSize - 1) ReadBook.setPageIndex(ReadBook.durPageIndex() + 1)
        else ReadBook.moveToNextChapter(true)
        return true
    }

    fun moveToPrev(): Boolean {
        if (!hasPrev()) return false
        if (ReadBook.durPageIndex() > 0) ReadBook.setPageIndex(ReadBook.durPageIndex() - 1)
        else ReadBook.moveToPrevChapter(true, true)
        return true
    }
}

package provider

import android.graphics.Typeface
import android.text.TextPaint
import com.seldara.yedw.App
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.page.entities.TextChapter
import com.seldara.yedw.ui.book.read.page.entities.TextLine
import com.seldara.yedw.ui.book.read.page.entities.TextPage

/** Lays a chapter's text out in lines and pages of the page view's text area. */
object ChapterProvider {
    var visibleWidth = 0
        private set
    var visibleHeight = 0
        private set
    val contentPaint = TextPaint().apply { isAntiAlias = true }
    val titlePaint = TextPaint().apply { isAntiAlias = true; typeface = Typeface.DEFAULT_BOLD }
    private var fontPath: String? = null

    fun upViewSize(width: Int, height: Int) {
        visibleWidth = width
        visibleHeight = height
    }

    fun upStyle() {
        val density = App.instance().resources.displayMetrics.scaledDensity
        contentPaint.textSize = ReadBookConfig.textSize * density
        titlePaint.textSize = ReadBookConfig.textSize * density * 1.2f
        contentPaint.color = ReadBookConfig.durConfig.curTextColor()
        val font = ReadBookConfig.textFont
        if (font != fontPath) { // the font file is read once, not for each chapter laid out
            fontPath = font
            contentPaint.typeface = font.takeIf { java.io.File(it).isFile }?.let { Typeface.createFromFile(it) } ?: Typeface.DEFAULT
        }
        titlePaint.color = contentPaint.color
    }

    /** [content] becomes the chapter's text after its [title]; paragraphs are its lines. */
    fun getTextChapter(position: Int, title: String, content: String): TextChapter {
        upStyle()
        val width = if (visibleWidth > 0) visibleWidth.toFloat() else 1000f
        val height = if (visibleHeight > 0) visibleHeight.toFloat() else 1000f
        val pages = ArrayList<TextPage>()
        var lines = ArrayList<TextLine>()
        var pageStart = 0
        var y = 0f
        var charPos = 0
        val paragraphs = listOf(title) + content.lines().map { it.trim() }.filter { it.isNotEmpty() }
        paragraphs.forEachIndexed { i, paragraph ->
            val isTitle = i == 0
            val paint = if (isTitle) titlePaint else contentPaint
            val lineHeight = paint.textSize * ReadBookConfig.lineSpacingExtra / 10f
            val text = if (isTitle) paragraph else "\u3000\u3000" + paragraph
            var start = 0
            while (start < text.length) {
                val count = fitCount(paint, text, start, width)
                if (y + lineHeight > height && lines.isNotEmpty()) {
                    pages.add(TextPage(pages.size, title, lines, pageStart))
                    lines = ArrayList()
                    pageStart = charPos + start
                    y = 0f
                }
                val end = start + count
                lines.add(TextLine(text.substring(start, end), charPos + start, y, y + paint.textSize, isTitle, end == text.length))
                y += lineHeight
                start = end
            }
            charPos += text.length + 1
            y += paint.textSize * ReadBookConfig.paragraphSpacing / 40f
        }
        pages.add(TextPage(pages.size, title, lines, pageStart))
        return TextChapter(position, title, content, pages)
    }

    /** The chapter's text as laid out (title, then indented paragraphs): the char positions of pages. */
    fun fullText(title: String, content: String): String =
        (listOf(title) + content.lines().map { it.trim() }.filter { it.isNotEmpty() }.map { "\u3000\u3000$it" })
            .joinToString("\n")

    /** How many chars of [text] from [start] fit in [width] (at least one). */
    private fun fitCount(paint: TextPaint, text: String, start: Int, width: Float): Int {
        var w = 0f
        var end = start
        while (end < text.length) {
            w += paint.measureText(text, end, end + 1)
            if (w > width && end > start) break
            end++
        }
        return end - start
    }
}

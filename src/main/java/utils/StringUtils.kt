package utils

import java.text.Collator
import java.util.Locale

object StringUtils {
    private val collator: Collator = Collator.getInstance(Locale.CHINA)

    /** An absolute http(s) URL. */
    fun isAbsUrl(text: String?): Boolean =
        text != null && (text.startsWith("http://", true) || text.startsWith("https://", true))

    /** Orders names as Chinese readers expect (pinyin order for Han characters). */
    fun compare(a: String?, b: String?): Int = collator.compare(a.orEmpty(), b.orEmpty())
}

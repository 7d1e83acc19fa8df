package utils

import java.text.Collator
import java.util.Locale

/** Orders book names as a Chinese reader expects (pinyin order for Han characters). */
object BookNameCollator {
    private val collator: Collator = Collator.getInstance(Locale.CHINA)

    fun compare(a: String?, b: String?): Int = collator.compare(a.orEmpty(), b.orEmpty())

    /** The non-blank parts of [text] split at [regex], trimmed. */
    fun splitByRegex(text: String, regex: Regex): List<String> =
        text.split(regex).map { it.trim() }.filter { it.isNotEmpty() }
}

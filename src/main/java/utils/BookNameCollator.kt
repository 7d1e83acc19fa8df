package utils

import java.text.Collator
import java.util.Locale

/** Orders names as Chinese readers expect (pinyin order), and splits name lists. */
object BookNameCollator {
    private val collator: Collator = Collator.getInstance(Locale.CHINA)

    fun compare(o1: String, o2: String): Int = collator.compare(o1, o2)

    /** The non-blank parts of [text] split at [regex], trimmed. */
    fun splitByRegex(text: String, regex: Regex): List<String> =
        text.split(regex).map { it.trim() }.filter { it.isNotEmpty() }
}

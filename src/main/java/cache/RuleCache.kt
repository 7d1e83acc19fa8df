package cache

import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.ReplaceRule

/** The enabled replace rules, kept for the reader; [refresh] reloads them after the rules change. */
object RuleCache {
    @Volatile
    private var rules: List<ReplaceRule>? = null

    fun refresh(): List<ReplaceRule> = appDb.replaceRuleDao.enabled().also { rules = it }

    /** [content] with every rule whose scope is empty or names [book] (by name or source) applied, in order. */
    fun apply(book: Book, content: String): String {
        var text = content
        (rules ?: refresh()).forEach { rule ->
            val scope = rule.scope?.split(";")?.filter { it.isNotBlank() }.orEmpty()
            if (rule.pattern.isEmpty() || scope.isNotEmpty() && book.name !in scope && book.origin !in scope) return@forEach
            text = if (rule.isRegex) {
                // a pattern that is no valid regex (a selection with brackets, say) leaves the text
                runCatching { text.replace(Regex(rule.pattern), rule.replacement) }.getOrDefault(text)
            } else text.replace(rule.pattern, rule.replacement)
        }
        return text
    }
}

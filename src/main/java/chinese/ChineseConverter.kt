package chinese

/**
 * Converts between simplified and traditional Chinese, character by character, over a small table of
 * common characters (others are left as they are).
 */
object ChineseConverter {
    private const val SIMPLIFIED = "书读说话语门问间开关国马鱼鸟龙长东车见页风飞后时来这为个们会过还对没经点样学实现发里"
    private const val TRADITIONAL = "書讀說話語門問間開關國馬魚鳥龍長東車見頁風飛後時來這為個們會過還對沒經點樣學實現發裏"

    private val toT = SIMPLIFIED.zip(TRADITIONAL).toMap()
    private val toS = TRADITIONAL.zip(SIMPLIFIED).toMap()

    fun toSimplified(text: String): String = text.map { toS[it] ?: it }.joinToString("")

    fun toTraditional(text: String): String = text.map { toT[it] ?: it }.joinToString("")
}

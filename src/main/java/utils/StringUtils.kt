package utils

object StringUtils {
    /** An absolute http(s) URL. */
    fun isAbsUrl(text: String?): Boolean =
        text != null && (text.startsWith("http://", true) || text.startsWith("https://", true))
}

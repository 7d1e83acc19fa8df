package search

/** A hit of the in-book search: [query] found in chapter [chapterIndex] at [queryIndexInChapter]. */
data class SearchResult(
    val chapterIndex: Int = 0,
    val query: String = "",
    val queryIndexInChapter: Int = 0,
    val resultText: String = "",
    val chapterTitle: String = ""
)

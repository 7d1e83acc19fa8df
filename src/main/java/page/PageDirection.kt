package page

enum class PageDirection { PREV, NEXT, NONE }

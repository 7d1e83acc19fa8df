package com.seldara.yedw.ui.book.search

/** The hot words' list; the search screen shows them through TuiJianSearchAdapter and only takes this callback's name. */
class HotWordAdapter private constructor() {
    interface Callback
}

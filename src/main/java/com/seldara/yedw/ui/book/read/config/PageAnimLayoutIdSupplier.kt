package com.seldara.yedw.ui.book.read.config

class PageAnimLayoutIdSupplier(private val layout: Int) : Function2<Any, Int, Int> {
    /**
     * Every page-turn row uses this one layout.
     */
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

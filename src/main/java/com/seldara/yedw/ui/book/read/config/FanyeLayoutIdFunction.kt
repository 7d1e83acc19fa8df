package com.seldara.yedw.ui.book.read.config

class FanyeLayoutIdFunction(private val layout: Int) :
    Function2<Any, Int, Int> {
    /**
     * Ignores model and position; every row uses this one layout.
     */
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

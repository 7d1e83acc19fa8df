package com.seldara.yedw.ui.book.read.config

class ReadStyleLayoutIdFunction(private val layout: Int) :
    Function2<Any, Int, Int> {
    /**
     * Ignores model and position; always returns the given layout.
     */
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

package com.seldara.yedw.ui.book.read.config

class ReadStyleLayoutIdSupplier(private val layout: Int) :
    Function2<Any, Int, Int> {
    /**
     * Every row in the style list uses this one layout.
     */
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

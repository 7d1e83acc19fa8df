package com.seldara.yedw.ui.book.read.config

class FanyeLayoutIdSupplier(private val layout: Int) :
    Function2<Any, Int, Int> {
    /**
     * Same layout for every model and position: one row layout.
     */
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}

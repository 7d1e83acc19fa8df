/*
 * Maps every model and position to one fixed layout id.
 */
package com.seldara.yedw.ui.book.read.config

class LayoutConstant(private val layout: Int) : Function2<Any, Int, Int> {
    public override fun invoke(model: Any, position: Int): Int = layout
}

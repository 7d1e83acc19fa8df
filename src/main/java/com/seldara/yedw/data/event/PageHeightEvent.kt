package com.seldara.yedw.data.event

/** The page's text height, posted as "PAGE_HEIGHT". */
data class PageHeightEvent(val height: Int = 0)

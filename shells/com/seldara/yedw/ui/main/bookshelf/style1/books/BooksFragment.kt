package com.seldara.yedw.ui.main.bookshelf.style1.books

import androidx.fragment.app.Fragment

/** Temporary shell of the pending BooksFragment.kt: an empty page in the main screen's pager. */
class BooksFragment() : Fragment() {
    @Suppress("UNUSED_PARAMETER")
    constructor(position: Int, groupId: Long) : this()
}

package com.seldara.yedw.ui.book.group

/**
 * The dialog that puts a book into a shelf group. Nothing in the app opens it yet, so only its
 * callback is declared (BookInfoActivity implements it).
 */
abstract class GroupSelectDialog {
    interface CallBack {
        fun upGroup(requestCode: Int, groupId: Long)
    }
}

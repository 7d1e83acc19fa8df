package com.seldara.yedw.ui.book.info.edit

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen that edits a book's info. Nothing in the app opens it (BookInfoActivity only
 * registers for its result), so it is not written.
 */
abstract class BookInfoEditActivity : AppCompatActivity()

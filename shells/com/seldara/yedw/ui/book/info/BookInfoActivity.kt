package com.seldara.yedw.ui.book.info

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the pending BookInfoActivity.kt: the search screens only start it by class. */
class BookInfoActivity : AppCompatActivity()

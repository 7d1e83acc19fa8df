package com.seldara.yedw.ui.book.toc

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the pending TocActivity.kt: TocActivityResult only names the class. */
abstract class TocActivity : AppCompatActivity()

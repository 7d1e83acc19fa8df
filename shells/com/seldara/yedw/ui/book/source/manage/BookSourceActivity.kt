package com.seldara.yedw.ui.book.source.manage

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the pending BookSourceActivity.kt: the main screen only names the class (started by Intent). */
class BookSourceActivity : AppCompatActivity()

package com.seldara.yedw.ui.book.bookmark

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of AllBookmarkActivity (not written yet): the main screen only names the class (started by Intent). */
class AllBookmarkActivity : AppCompatActivity()

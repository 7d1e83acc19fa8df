package com.seldara.yedw.ui.about

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the pending ReadRecordActivity.kt: the main screen only names the class (started by Intent). */
class ReadRecordActivity : AppCompatActivity()

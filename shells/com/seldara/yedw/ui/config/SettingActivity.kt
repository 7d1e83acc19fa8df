package com.seldara.yedw.ui.config

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the pending SettingActivity.kt: the main screen only names the class (started by Intent). */
class SettingActivity : AppCompatActivity()

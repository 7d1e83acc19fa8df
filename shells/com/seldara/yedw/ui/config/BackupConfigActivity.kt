package com.seldara.yedw.ui.config

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of BackupConfigActivity (not written yet): the main screen only names the class (started by Intent). */
class BackupConfigActivity : AppCompatActivity()

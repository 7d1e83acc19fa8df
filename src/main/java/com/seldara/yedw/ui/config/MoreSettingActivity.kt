package com.seldara.yedw.ui.config

import androidx.appcompat.app.AppCompatActivity

/**
 * The reader's "more settings" screen. Nothing opens it: the reader only registers a launcher for
 * its result (`SET_ORIENTATION`), so the class is declared without a screen of its own.
 */
class MoreSettingActivity : AppCompatActivity()

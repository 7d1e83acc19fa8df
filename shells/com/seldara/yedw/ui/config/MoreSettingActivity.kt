package com.seldara.yedw.ui.config

import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the missing MoreSettingActivity (nothing opens it; the reader registers its result). */
class MoreSettingActivity : AppCompatActivity()

package com.seldara.yedw.ui.main

import android.app.Activity

/** Temporary shell of the pending MainActivity.kt: WelcomeActivityNew only starts it. */
class MainActivity : Activity()

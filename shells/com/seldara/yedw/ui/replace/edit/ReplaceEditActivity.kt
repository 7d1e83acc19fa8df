package com.seldara.yedw.ui.replace.edit

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Temporary shell of the missing ReplaceEditActivity: the starter the reader calls. */
class ReplaceEditActivity : AppCompatActivity() {
    companion object {
        fun startIntent(context: Context, pattern: String?, isRegex: Boolean, scope: String?): Intent =
            throw NotImplementedError("pending")
    }
}

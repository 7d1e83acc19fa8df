package com.seldara.yedw.ui.book.read

import androidx.viewbinding.ViewBinding
import com.seldara.yedw.base.BaseActivity

/** Temporary shell of the pending ReadBookActivity.kt: BaseActivity only tests `is ReadBookActivity`. */
abstract class ReadBookActivity : BaseActivity<ViewBinding>()

package com.seldara.yedw.ui.main.jingxuan

import androidx.fragment.app.Fragment

/** Temporary shell of the pending JingXuanFragment.kt: an empty page in the main screen's pager. */
class JingXuanFragment() : Fragment() {
    @Suppress("UNUSED_PARAMETER")
    constructor(position: Int, groupId: Long) : this()
}

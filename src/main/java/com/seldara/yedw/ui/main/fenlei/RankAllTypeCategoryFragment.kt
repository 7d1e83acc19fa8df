package com.seldara.yedw.ui.main.fenlei

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A category's books in one sort order; the category pages make one per category, none shows it. */
class RankAllTypeCategoryFragment : Fragment() {
    companion object {
        fun newInstance(name: String, gender: String, sortOrder: Int): RankAllTypeCategoryFragment =
            RankAllTypeCategoryFragment().apply {
                arguments = bundleOf("name" to name, "gender" to gender, "sortOrder" to sortOrder)
            }
    }
}

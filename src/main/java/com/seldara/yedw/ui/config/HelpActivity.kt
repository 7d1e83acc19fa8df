/*
 * Shows a dialog-sized, four-page help pager with a close button and a row of four dot views that
 * mark the current page. initConfig inflates the four page layouts into pages in order, wraps them
 * in ViewPAdapter and attaches a page-change listener. The listener passes each newly selected
 * position to updateIndicator, which highlights the matching dot. initTitle sets the window to 75%
 * of the display width and 300 dp high.
 */
package com.seldara.yedw.ui.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.databinding.ActivityHelpBinding
import com.seldara.yedw.ui.book.read.ViewPAdapter
import com.lapian.cleanphone.R
import java.util.ArrayList
import util.DimenUtil

class HelpActivity : BaseActivity<ActivityHelpBinding>() {
    override val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityHelpBinding.inflate(layoutInflater)
    }


    override fun isUpdateEnabled() = true


    override fun initTitle() {
        val display = this@HelpActivity.windowManager.defaultDisplay
        val attributes = this@HelpActivity.window.attributes
        // For example, a 1080 px wide display gives (1080 * 0.75).toInt() = 810 px.
        attributes.width = (display.width * 0.75).toInt()
        attributes.height = DimenUtil.dpToPx(this, 300.0)
        window.attributes = attributes
    }

    override fun initObservers() {
        binding.ivClose.setOnClickListener {
            finish()
        }
    }

    override fun initConfig() {
        // Each page is inflated with no parent, so the pager adapter can attach it itself.
        val v1 = LayoutInflater.from(this).inflate(R.layout.help_1, null) as LinearLayout
        val v2 = LayoutInflater.from(this).inflate(R.layout.help_2, null) as LinearLayout
        val v3 = LayoutInflater.from(this).inflate(R.layout.help_3, null) as LinearLayout
        val v4 = LayoutInflater.from(this).inflate(R.layout.help_4, null) as LinearLayout
        // The order of adds sets page indices 0 to 3, which updateIndicator maps to dots v1 to v4.
        pages.add(v1)
        pages.add(v2)
        pages.add(v3)
        pages.add(v4)
        pagerAdapter = ViewPAdapter(pages)
        // Pages must be filled before the adapter is set, because the adapter is built over this
        // list.
        binding.viewPager.setAdapter(pagerAdapter)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // This fires only when the selection changes, so updateIndicator is not called for the
            // first page shown.
            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })
    }

    override fun initData(bundle: Bundle?) {
    }

    /**
     * The list is filled once in initConfig, and running that again would append a second set of
     * four pages.
     */
    val pages: ArrayList<View> = ArrayList()
    var pagerAdapter: PagerAdapter? = null
    var currentPage = 0
    /**
     * Exactly one of v1..v4 gets oval_main for position 0..3; any other value still sets currentPage
     * but leaves the dots unchanged.
     */
    private fun updateIndicator(position: Int) {
        // Records the last selected position before the dots are updated.
        currentPage = position
        when (position) {
            0 -> {
                binding.v1.background = getDrawable(R.drawable.oval_main)
                binding.v2.background = getDrawable(R.drawable.oval_cacaca)
                binding.v3.background = getDrawable(R.drawable.oval_cacaca)
                binding.v4.background = getDrawable(R.drawable.oval_cacaca)
            }
            1 -> {
                binding.v1.background = getDrawable(R.drawable.oval_cacaca)
                binding.v2.background = getDrawable(R.drawable.oval_main)
                binding.v3.background = getDrawable(R.drawable.oval_cacaca)
                binding.v4.background = getDrawable(R.drawable.oval_cacaca)
            }
            2 -> {
                binding.v1.background = getDrawable(R.drawable.oval_cacaca)
                binding.v2.background = getDrawable(R.drawable.oval_cacaca)
                binding.v3.background = getDrawable(R.drawable.oval_main)
                binding.v4.background = getDrawable(R.drawable.oval_cacaca)
            }
            3 -> {
                binding.v1.background = getDrawable(R.drawable.oval_cacaca)
                binding.v2.background = getDrawable(R.drawable.oval_cacaca)
                binding.v3.background = getDrawable(R.drawable.oval_cacaca)
                binding.v4.background = getDrawable(R.drawable.oval_main)
            }
        }
    }
}

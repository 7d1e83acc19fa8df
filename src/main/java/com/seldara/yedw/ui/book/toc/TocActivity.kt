/*
 * Shows a book's table of contents in a one-page pager and lets the user flip the chapter order
 * and search the list. initData passes the "bookUrl" extra to TocViewModel, and the loaded Book
 * comes back through bookLiveData to observeData. observeData picks the starting order from the
 * stored list, sets the order icon and installs the pager adapter. Order toggles are saved through
 * ActivityUtils and posted on the "CHAPTER_DAOXU" LiveEventBus channel. Typed search text goes to
 * whichever listener the view model holds.
 */
package com.seldara.yedw.ui.book.toc

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.seldara.yedw.App
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ActivityChapterListBinding
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.utils.visible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.umeng.analytics.MobclickAgent
import utils.ActivityUtils

class TocActivity : VMFullBaseActivity<ActivityChapterListBinding, TocViewModel>() {
    /**
     * Set in observeData from the loaded book: true when Book.type is 1.
     */
    var isAudio = false
    /**
     * Picks the route in afterTextChanged: 1 sends text to the search listener, and any other
     * value sends it to the filter listener. It starts at 0.
     */
    var bookType = 0
    override val binding by lazy { ActivityChapterListBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<TocViewModel>()
    /**
     * True means reversed order, shown with the ic_daoxu icon. It starts true, and observeData
     * sets it false when the book's URL is in the stored list.
     */
    private var isReversed = true

    override fun initData(savedInstanceState: Bundle?) {
        // Without this extra no book is loaded, bookLiveData never emits, and the pager never gets
        // an adapter.
        intent.getStringExtra("bookUrl")?.let {
            viewModel.initBook(it)
        }
    }

    override fun onBackPressed() {
            super.onBackPressed()
    }

    override fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        // Each tap flips the order, stores the new state for this book URL and posts the new
        // isReversed value on "CHAPTER_DAOXU". For example, starting reversed, one tap makes
        // isReversed false, passes true to setDaoXuBook, posts false and shows ic_shunxu.
        binding.ivOrder.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "TOC_SHUNXU");
            isReversed = !isReversed
            ActivityUtils.setDaoXuBook(this, viewModel.bookUrl, !isReversed)
            LiveEventBus.get<Boolean>("CHAPTER_DAOXU").post(isReversed)
            if (isReversed) {
                binding.ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_daoxu));
            } else {
                binding.ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_shunxu));
            }
        }
        binding.ivClearSearch.setOnClickListener {
            // Clearing the field runs afterTextChanged with an empty string, so the current
            // listener receives "" as its key.
            binding.etSearch.setText("")
            currentFocus?.let {
                it.hideSoftInput()
            }

        }
        // Cancel clears the text like the clear button, and it also hides the search bar and shows
        // the top bar again.
        binding.tvCancel.setOnClickListener {
            binding.llSearchBook.gone()
            binding.llTop.visible()
            binding.etSearch.setText("")
            currentFocus?.let {
                it.hideSoftInput()
            }
        }

        // Switches between the search bar and the top bar. Hiding the bar this way keeps the typed
        // text.
        binding.ivSearch.setOnClickListener {
            MobclickAgent.onEvent(App.instance(), "TOC_SEARCH");
            if (binding.llSearchBook.visibility == View.VISIBLE) {
                binding.llSearchBook.gone()
                binding.llTop.visible()
            } else {
                binding.llSearchBook.visible()
                binding.llTop.gone()
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, including setText calls made in code. The key is stored in
            // the view model before it is dispatched.
            override fun afterTextChanged(newText: Editable?) {
                viewModel.run {
                    setSearchKey(newText.toString())
                    if (bookType == 1) {
                        dispatchSearch(newText.toString())
                    } else {
                        dispatchFilter(newText.toString())
                    }
                }
            }
        })
    }

    override fun observeData() {
        viewModel.bookLiveData.observe(this) { book ->
            // books stored in the comma-separated list start in normal order
            var daoxuBooks = ActivityUtils.getDaoXuBook(this)
            // An empty stored value is skipped. Otherwise each comma-separated entry is compared
            // for exact equality with the book URL.
            if (daoxuBooks.length > 0) {
                for ((index, value) in ActivityUtils.getDaoXuBook(this).split(",").withIndex()) {
                    if (value == book.bookUrl) isReversed = false
                }
            }

            if (isReversed) {
                binding.ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_daoxu));
            } else {
                binding.ivOrder.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_shunxu));
            }
            isAudio = book.type == 1
            // Each emission of bookLiveData creates a new adapter.
            binding.viewPager.adapter = ChapterPagerAdapter(isAudio)
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
            MobclickAgent.onEvent(App.instance(), "TOC_CHAPTER");
        }
    }


    /**
     * Holds one fixed page with a ChapterListFragment and a fixed title.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown fragment reach the resumed state.
     */
    @Suppress("DEPRECATION")
    inner class ChapterPagerAdapter(isAudio: Boolean) :
        FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return ChapterListFragment()
        }

        override fun getPageTitle(position: Int): CharSequence {
            return "目录"
        }

        override fun getCount(): Int {
            return 1
        }
    }
}

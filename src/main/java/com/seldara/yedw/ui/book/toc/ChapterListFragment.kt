/*
 * When the shared TocViewModel delivers the book, its chapters are loaded on the IO dispatcher
 * into chapters. upChapterList then rebuilds the adapter from chapters, filterKey and reversed.
 * The filter callback and the order event each change one of those values and rebuild the same
 * way. The fragment registers itself as the view model's filter listener in initData and removes
 * itself in onDestroyView.
 */
package com.seldara.yedw.ui.book.toc

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.seldara.yedw.base.BaseFragment
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.databinding.FragmentChapterListBinding
import com.seldara.yedw.utils.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.ActivityUtils

/**
 * The contents page of [TocActivity]: the chapters of its book, newest first unless the book is on
 * the reading-order list (flipped on "CHAPTER_DAOXU"), filtered by the typed key. The picked
 * chapter is the screen's result: extras "index" and "chapterPos" (its start).
 */
class ChapterListFragment : BaseFragment(R.layout.fragment_chapter_list), ChapterListAdapter.CallBack,
    TocViewModel.FilterListener {

    private val binding by viewBinding(FragmentChapterListBinding::bind)
    private val viewModel by activityViewModels<TocViewModel>()
    private val adapter by lazy { ChapterListAdapter(requireContext(), this) }
    private var book: Book? = null
    private var chapters: List<BookChapter> = emptyList()
    /**
     * true means newest first. It is set again from the order list whenever a book arrives.
     */
    private var reversed = true
    private var filterKey = ""

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        viewModel.setFilterListener(this)
        viewModel.bookLiveData.observe(viewLifecycleOwner) { book ->
            this.book = book
            // The stored value is treated as comma-separated book urls. A book listed there keeps
            // stored order (reversed = false).
            reversed = book.bookUrl !in ActivityUtils.getDaoXuBook(requireContext()).split(",")
            launch {
                chapters = withContext(Dispatchers.IO) { appDb.bookChapterDao.getChapterList(book.bookUrl) }
                upChapterList()
                // The row is found by chapter index rather than position, because the list may be
                // reversed or filtered.
                binding.recyclerView.scrollToPosition(adapter.getItems().indexOfFirst { it.index == book.durChapterIndex })
            }
        }
    }

    override fun observeEvents() {
        LiveEventBus.get<Boolean>("CHAPTER_DAOXU").observe(viewLifecycleOwner) {
            // The event's value sets the order directly: true means newest first.
            reversed = it
            upChapterList()
        }
    }

    override fun onFilter(key: String) {
        filterKey = key
        upChapterList()
    }

    private fun upChapterList() {
        // Filtering happens before the order is applied. An empty key keeps every chapter, since
        // every title contains "".
        val list = chapters.filter { it.title.contains(filterKey) }
        adapter.setItems(if (reversed) list.reversed() else list)
    }

    override fun onDestroyView() {
        // Removes this fragment as the listener, so the view model stops calling onFilter, which
        // updates the adapter, once the view is gone.
        viewModel.setFilterListener(null)
        super.onDestroyView()
    }

    override fun durChapterIndex(): Int = book?.durChapterIndex ?: 0

    override fun openChapter(bookChapter: BookChapter) {
        activity?.run {
            // TocActivityResult reads these same two extras, with 0 as the default for each.
            setResult(Activity.RESULT_OK, Intent().putExtra("index", bookChapter.index).putExtra("chapterPos", 0))
            finish()
        }
    }
}

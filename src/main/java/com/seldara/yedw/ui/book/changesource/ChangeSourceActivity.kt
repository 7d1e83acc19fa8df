/*
 * Lets the user switch the current book to another source. The name and author from the launching
 * intent start the view model's search. Each result list the view model emits is shown in a
 * RecyclerView, with the entry for the current book moved to the top. Every edit of the search
 * field re-runs the search, and the loading flag switches between the continue and stop icons.
 * When the adapter calls returnResult, the chosen SearchBook goes back to the caller as an OK
 * result and the screen closes.
 */
package com.seldara.yedw.ui.book.changesource

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ActivityChangeSourceBinding
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.hideSoftInput
import com.seldara.yedw.utils.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import model.ReadBook
import java.util.Collections

class ChangeSourceActivity :
    VMFullBaseActivity<ActivityChangeSourceBinding, ChangeBookSourceViewModel>(), ChangeBookSourceAdapter.CallBack {

    override val binding by lazy { ActivityChangeSourceBinding.inflate(layoutInflater) }
    override val viewModel: ChangeBookSourceViewModel by viewModels()
    /**
     * Created lazily, so viewModel is first touched when initRecyclerView attaches the adapter.
     * The activity is passed as both the context and the adapter's CallBack.
     */
    private val adapter by lazy { ChangeBookSourceAdapter(this, viewModel, this) }

    override fun initData(savedInstanceState: Bundle?) {
        // Either extra can be null if the activity is started without it. The keys are the same
        // ones written by ChangeSourceActivityResult.createIntent.
        viewModel.initData(intent.getStringExtra("name"), intent.getStringExtra("author"))
    }

    override fun initView() {
        initRecyclerView()
        initSearchEditText()
        initLiveData()
    }

    override fun initEvent() {
        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.btnExit.setOnClickListener {
            finish()
        }
        binding.btnSearch.setOnClickListener {
            binding.llTop.gone()  // Show search bar, hide top bar
            binding.llSearchBook.visible()
        }
        binding.btnCancelSearch.setOnClickListener {
            binding.llTop.visible()  // Hide search bar, show top bar
            binding.llSearchBook.gone()
        }
        binding.ivClose.setOnClickListener {
            binding.etSearch.setText("")  // Clear search text
            currentFocus?.hideSoftInput()  // Hide keyboard
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) binding.ivClose.gone() else binding.ivClose.visible() // Show/hide clear button based on text
            }
        })
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Scrolls back to the top whenever a result lands at position 0, whether it was inserted
        // there or moved there, so the first entry stays in view.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (positionStart == 0) binding.recyclerView.scrollToPosition(0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                if (toPosition == 0) binding.recyclerView.scrollToPosition(0)
            }
        })
    }

    private fun initSearchEditText() {
        binding.btnRefresh.setOnClickListener {
            viewModel.refresh()  // Refresh search results
        }
        // This is the second watcher on the same field. The one in initEvent only toggles the
        // clear button, while this one re-runs the search on every edit, including clearing the
        // field to empty.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                viewModel.search(s.toString())  // Update search on text change
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun initLiveData() {
        // A null value is treated as not loading by showLoading.
        viewModel.isLoading.observe(this) { isLoading ->
            showLoading(isLoading)
        }
        launch {
            // collect suspends for as long as the launching scope lives. Result lists pass through
            // SearchResultCollector one at a time, because the next value is not taken until emit
            // returns.
            viewModel.searchBooks.collect(SearchResultCollector(this@ChangeSourceActivity))
        }
    }

    private fun showLoading(isLoading: Boolean?) {
        if (isLoading == true) {
            binding.ivContinue.gone()
            binding.ivStop.visible()
        } else {
            binding.ivContinue.visible()
            binding.ivStop.gone()
        }
    }

    override fun onItemClick(searchBook: SearchBook) {
    }

    override fun onItemLongClick(searchBook: SearchBook) {
    }

    override fun onSourceChanged(searchBook: SearchBook) {
    }

    override fun onSourceSelected(searchBook: SearchBook) {
    }

    override fun onSourceRemoved(searchBook: SearchBook) {
    }

    class SearchResultCollector(private val activity: ChangeSourceActivity) : FlowCollector<List<SearchBook>> {
        override suspend fun emit(value: List<SearchBook>) {
            updateSearchResults(value)
        }

        private suspend fun updateSearchResults(value: List<SearchBook>) {
            // If there is no current book, nothing reaches the adapter and the delay is skipped.
            ReadBook.book?.let { book ->
                var index = 0
                // The loop runs over the whole list, so if several entries share the URL, a later
                // match overrides an earlier one.
                value.forEach {
                    if (it.bookUrl == book.bookUrl) {
                        index = value.indexOf(it)
                    }
                }
                if (index != 0) {
                    Collections.swap(value, 0, index)  // Move matching book to top
                }
                activity.adapter.setItems(value)  // Update adapter data
                // Because emit suspends here, the collector takes in at most one result list per
                // second.
                delay(1000L)  // Wait before accepting the next update
            }
        }
    }

    override fun returnResult(searchBook: SearchBook) {
        // parseResult in ChangeSourceActivityResult reads the result back from this "searchBook"
        // key.
        setResult(Activity.RESULT_OK, Intent().putExtra("searchBook", searchBook))
        finish()
    }

    override fun getBookUrl(): String {
        // Requires a current book: if ReadBook.book is null, the !! throws a NullPointerException.
        return ReadBook.book!!.bookUrl
    }

}

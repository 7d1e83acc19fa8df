/*
 * initData puts the book name, or a fixed all-bookmarks label, in the title bar, then asks the
 * view model for that book's bookmarks, or for all of them when no name is passed, and shows them.
 * A tap goes through openBookmark, which matches the bookmark to a stored book by name and author
 * before choosing between the reader and a search.
 */
package com.seldara.yedw.ui.book.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldara.yedw.base.BaseActivity
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.databinding.ActivityCacheBookBinding
import com.seldara.yedw.databinding.ItemBookmarkBinding
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.search.SearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The bookmarks: all of them (from My), or one book's (extras `bookName`, `bookAuthor`, from the
 * reader). A tap opens the reader at the bookmark.
 */
class AllBookmarkActivity : BaseActivity<ActivityCacheBookBinding>() {

    override val binding by lazy { ActivityCacheBookBinding.inflate(layoutInflater) }

    private val viewModel: AllBookmarkViewModel by viewModels()
    private val adapter by lazy { BookmarkAdapter(this) }

    override fun isUpdateEnabled(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        val bookName = intent.getStringExtra("bookName")
        // The title is a plain TextView added to the bar; with no bookName the list covers every
        // bookmark.
        binding.titleBar.addView(TextView(this).apply {
            text = bookName ?: "全部书签"
            textSize = 18f
            gravity = Gravity.CENTER
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // bookAuthor may be absent, and the view model then matches an empty author.
        viewModel.loadAllBookmarks(bookName, intent.getStringExtra("bookAuthor")) {
            adapter.setItems(it)
        }
    }

    /**
     * The book's saved place becomes the bookmark's, so the reader opens there; a book no longer
     * on the shelf is searched for by name.
     */
    private fun openBookmark(bookmark: Bookmark) = launch {
        val book = withContext(Dispatchers.IO) {
            // A stored book counts only when both its name and its author match; when several
            // match, the first one wins.
            appDb.bookDao.findByName(bookmark.bookName).firstOrNull { it.author == bookmark.bookAuthor }?.also {
                it.durChapterIndex = bookmark.chapterIndex
                it.durChapterPos = bookmark.chapterPos
                // withContext returns only after this update, so the place is saved before the
                // reader is started.
                appDb.bookDao.update(it)
            }
        }
        if (book == null) {
            SearchActivity.start(this@AllBookmarkActivity, bookmark.bookName, true)
        } else {
            startActivity(Intent(this@AllBookmarkActivity, ReadBookActivity::class.java).putExtra("bookUrl", book.bookUrl))
        }
    }

    inner class BookmarkAdapter(context: Context) : RecyclerAdapter<Bookmark, ItemBookmarkBinding>(context) {
        override fun createBinding(parent: ViewGroup): ItemBookmarkBinding =
            ItemBookmarkBinding.inflate(inflater, parent, false)

        override fun bindItem(holder: ItemViewHolder, binding: ItemBookmarkBinding, item: Bookmark, payloads: MutableList<Any>) {
            binding.tvBookName.text = item.bookName
            binding.tvChapterName.text = item.chapterName
            binding.tvContent.text = item.bookText
        }

        override fun bindClickListeners(holder: ItemViewHolder, binding: ItemBookmarkBinding) {
            binding.root.setOnClickListener {
                // The item is looked up by the row's position at click time, and a null item is
                // ignored.
                getItem(holder.layoutPosition)?.let { openBookmark(it) }
            }
        }
    }
}

/*
 * The bookmark arrives only through the constructor, so a dialog made without one closes itself at
 * once. The host learns of a save only if its activity implements CallBack, and the index it gets
 * is always 0.
 */
package com.seldara.yedw.ui.book.bookmark

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Bookmark

/** Shows a new bookmark's chapter and text; OK saves it and tells the host ([CallBack]). */
class BookmarkDialog(private val bookmark: Bookmark? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no bookmark, the default dialog is returned and dismissed straight away, so nothing
        // can be saved.
        val bookmark = bookmark ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setTitle(bookmark.chapterName)
            .setMessage(bookmark.bookText)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                appDb.bookmarkDao.insert(bookmark)
                (activity as? CallBack)?.onBookmarkAdded(0, bookmark)
            }
            .create()
    }

    interface CallBack {
        fun onBookmarkAdded(index: Int, bookmark: Bookmark)
    }
}

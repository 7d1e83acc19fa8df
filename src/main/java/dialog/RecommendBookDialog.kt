/*
 * Reads a JSON list of books from the app's assets, choosing the file with ActivityUtils.isMale,
 * and shows the list in a three-column grid. Tapping an item dismisses the dialog first and then
 * passes the view and the book to the callback. The close view only dismisses.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.ui.adapter.TuiJianDialogAdapter
import utils.ActivityUtils

/**
 * The featured tab's one-time recommendation: the bundled picks for the reader's side
 * (extraData/male_books.json or female_books.json). Picking one hands it to the listener and closes.
 */
class RecommendBookDialog(private val activity: Activity) : Dialog(activity) {
    private var onSelect: ((View, CustomBookBean) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_recommend_book)
        // Fills the screen's width, with a height that fits the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val file = if (ActivityUtils.isMale(activity)) "male_books.json" else "female_books.json"
        // The whole asset is read and decoded as UTF-8 in the constructor, on the calling thread.
        // A missing file makes the constructor throw.
        val json = activity.assets.open("extraData/$file").readBytes().toString(Charsets.UTF_8)
        val books = JSON.parseArray(json, CustomBookBean::class.java)
        val adapter = TuiJianDialogAdapter(activity, books)
        adapter.setOnClick { view, _, book ->
            dismiss()
            onSelect?.invoke(view, book)
        }
        findViewById<RecyclerView>(R.id.rv_recommend).apply {
            layoutManager = GridLayoutManager(activity, 3)
            this.adapter = adapter
        }
        findViewById<View>(R.id.tv_recommend_close).setOnClickListener { dismiss() }
    }

    fun setOnSelectListener(listener: (View, CustomBookBean) -> Unit) {
        onSelect = listener
    }
}

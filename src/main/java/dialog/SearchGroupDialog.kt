package dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lapian.cleanphone.R
import com.seldara.yedw.data.bean.TreeSourceBean
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.ui.adapter.SourceGroupAdapter

/**
 * Picks the source group to search: "全部" or one of [groups] (each opens to show its [sources]);
 * [selected] is the current one.
 */
class SearchGroupDialog(
    activity: Activity,
    groups: LinkedHashSet<String>,
    sources: HashMap<String, List<BookSource>>,
    selected: String?
) : Dialog(activity) {
    private var onSelect: ((View, String) -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_search_group)
        val adapter = SourceGroupAdapter(activity, groups.map { TreeSourceBean(it, sources[it]) }, selected)
        adapter.setOnClick { view, _, bean -> onSelect?.invoke(view, bean.groups) }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        findViewById<TextView>(R.id.tv_all).setOnClickListener { onSelect?.invoke(it, "全部") }
    }

    /** [listener] gets the tapped view and the chosen group's name ("全部" for every group). */
    fun setOnSelectListener(listener: (View, String) -> Unit) {
        onSelect = listener
    }
}

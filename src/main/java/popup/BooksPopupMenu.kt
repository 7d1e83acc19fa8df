package popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lapian.cleanphone.R
import util.ReaderPrefs

/** The shelf's More menu: manage for caching, manage for removal, recommendations on/off. Each tap closes it. */
class BooksPopupMenu(activity: Activity?, private val callback: Callback) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_books, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    interface Callback {
        fun onManage()
        fun onManageDownload()
        fun onToggleRecommend()
    }

    init {
        isOutsideTouchable = true
        val recommend = contentView.findViewById<TextView>(R.id.tv_recommend)
        recommend.text = if (ReaderPrefs.getBoolean(contentView.context, "enableRecommend", true)) "关闭推荐" else "开启推荐"
        contentView.findViewById<TextView>(R.id.tv_manage).setOnClickListener { dismiss(); callback.onManage() }
        contentView.findViewById<TextView>(R.id.tv_manage_download).setOnClickListener { dismiss(); callback.onManageDownload() }
        recommend.setOnClickListener { dismiss(); callback.onToggleRecommend() }
    }
}

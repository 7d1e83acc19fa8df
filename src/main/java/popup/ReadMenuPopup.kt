package popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lapian.cleanphone.R

/**
 * The read menu's More menu: book info, bookmarks, change source, cache, add bookmark, refresh,
 * catalogue. Each tap closes it; change source is off while a change is running ([isSearch]).
 */
class ReadMenuPopup(activity: Activity?, isSearch: Boolean, private val callback: Callback) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_read_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    interface Callback {
        fun onMoreInfo()
        fun onMoreBookmark()
        fun onChangeSource()
        fun onDownload()
        fun onBookmark()
        fun onRefresh()
        fun onCatalogue()
    }

    init {
        isOutsideTouchable = true
        mapOf(
            R.id.menu_book_info to callback::onMoreInfo,
            R.id.menu_bookmarks to callback::onMoreBookmark,
            R.id.menu_change_source to callback::onChangeSource,
            R.id.menu_download to callback::onDownload,
            R.id.menu_add_bookmark to callback::onBookmark,
            R.id.menu_refresh to callback::onRefresh,
            R.id.menu_catalogue to callback::onCatalogue
        ).forEach { (id, action) ->
            contentView.findViewById<android.view.View>(id).setOnClickListener { dismiss(); action() }
        }
        contentView.findViewById<android.view.View>(R.id.menu_change_source).isEnabled = !isSearch
    }
}

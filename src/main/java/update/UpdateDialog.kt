/*
 * Builds an update prompt in code: a title with the new version, a hidden horizontal progress bar,
 * and a row of equal-width buttons. Clicks go to the Callback given to setCallback, and the update
 * button also reveals the bar. Download progress is only stored by setProgress and reaches the bar
 * when refresh is called, on the main thread since it touches views.
 */
package update

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.seldara.yedw.data.bean.UpdateBean
import util.DimenUtil

/**
 * Offers the new version: "忽略" (absent when the update is forced) and "更新"; after "更新" a
 * bar shows the download progress set with [setProgress] and drawn by [refresh].
 */
class UpdateDialog(context: Context, updateBean: UpdateBean?) : Dialog(context) {

    interface Callback {
        fun onIgnore(dialog: Dialog)
        fun onUpdate(dialog: Dialog?)
    }

    /**
     * Null until setCallback is called; a click before then only shows the bar.
     */
    private var callback: Callback? = null
    private var progress = 0
    private val progressBar =
        ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            // Callers pass a percentage, and ProgressBar clamps anything outside 0..100.
            max = 100
            visibility = View.GONE
        }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pad = DimenUtil.dpToPx(context, 20.0)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad / 2)
        root.addView(TextView(context).apply {
            text = "发现新版本 ${updateBean?.lastVersion ?: ""}"
            textSize = 16f
        })
        root.addView(progressBar)
        val buttons = LinearLayout(context)
        // A null bean and a force value that isn't true both count as optional, so the ignore
        // button is added.
        if (updateBean?.force != true) {
            buttons.addView(Button(context).apply {
                text = "忽略"
                setOnClickListener { callback?.onIgnore(this@UpdateDialog) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Width 0 with weight 1 splits the row evenly, and when the update is forced this button
        // fills it alone.
        buttons.addView(Button(context).apply {
            text = "更新"
            setOnClickListener {
                progressBar.visibility = View.VISIBLE
                callback?.onUpdate(this@UpdateDialog)
            }
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        setContentView(root)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    fun refresh() {
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress
    }
}

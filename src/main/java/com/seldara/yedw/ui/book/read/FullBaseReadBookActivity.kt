/*
 * Subclasses supply book loading, system-bar setup and menu handling through the abstract members,
 * and onActivityCreated calls them in a fixed order. Each dialog opened here raises
 * openDialogCount before it shows and lowers it in its dismiss listener, so the count stays
 * balanced as long as each dialog is dismissed. The colour dialogs report choices by casting the
 * activity to ColorPickerDialogListener, so the concrete reader is expected to implement it.
 */
package com.seldara.yedw.ui.book.read

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.lapian.cleanphone.R
import com.seldara.yedw.base.VMFullBaseActivity
import com.seldara.yedw.databinding.ActivityBookReadBinding
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.utils.defaultSharedPreferences
import dialog.TipDialog
import theme.ScreenInfo

/**
 * The reader's frame: binding and view model, system bars, screen-on, orientation, page keys, the
 * reader's dialogs and dialog count, and the part of the menu's callback the reader leaves.
 */
abstract class FullBaseReadBookActivity :
    VMFullBaseActivity<ActivityBookReadBinding, ReadBookViewModel>(), ReadMenu.CallBack {

    override val binding by lazy { ActivityBookReadBinding.inflate(layoutInflater) }
    override val viewModel by viewModels<ReadBookViewModel>()

    /** Dialogs of the reader now open; paging by keys and auto page wait while one is. */
    var openDialogCount = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The bars and the orientation are set before the subclass loads the book.
        setupSystemBar()
        setOrientation()
        initBookData()
    }

    abstract fun initBookData()
    abstract fun setupSystemBar()
    abstract fun showActionMenu()
    abstract fun showMenuBar()
    abstract fun onMenuHide()
    abstract fun upPageAnim()

    // ReadMenu.CallBack: these here, the rest in the reader.
    override fun onMenuShown() {}
    override fun onPopupVisibility() = onPopupVisibilityChanged()
    override fun onNightModeChanged() {
        // Night mode affects both the mask and the page background, so both are refreshed.
        updateMaskVisibility()
        binding.readView.upBg()
    }

    /** Status bar hidden while reading ([toolBarHide]) outside multi-window; the navigation bar as set. */
    fun upSystemUiVisibility(isInMultiWindow: Boolean, toolBarHide: Boolean) {
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN are always set, so content lays out behind the
        // status bar and doesn't jump when the bars toggle.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (!isInMultiWindow && toolBarHide) {
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment, then hides them again
            // without clearing the flags.
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            if (ReadBookConfig.hideNavigationBar) {
                // The navigation bar hides only when the status bar does and the config asks for
                // it; in multi-window both bars stay.
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = flags
    }

    fun upNavigationBarColor() {
        // While the menu is shown the bar takes the theme's colour; otherwise it is transparent
        // over the page.
        window.navigationBarColor = if (binding.readMenu.isVisible) ScreenInfo.navigationBarColor(this)
        else android.graphics.Color.TRANSPARENT
    }

    fun hideSystemBar() = upSystemUiVisibility(isInMultiWindow(), true)

    fun keepScreenOn(on: Boolean) {
        if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** The stored orientation: "1" portrait, "2" landscape, "3" sensor, else as the system. */
    fun setOrientation() {
        // A missing key (null) or any unlisted value falls through to UNSPECIFIED.
        requestedOrientation = when (defaultSharedPreferences.getString("screenOrientation", null)) {
            "1" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            "2" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "3" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * D-pad left and up page back, right and down page forward; any other key matches neither.
     */
    fun isPrevKey(keyCode: Int): Boolean =
        keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP

    fun isNextKey(keyCode: Int): Boolean =
        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN

    /** Asks for a range of chapters, 1-based, [start] to [end]; [callBack] gets the range entered. */
    fun showDownloadDialog(isCache: Boolean, title: String, start: String, end: String, callBack: (Int, Int) -> Unit) {
        val etStart = EditText(this).apply { setText(start); inputType = InputType.TYPE_CLASS_NUMBER }
        val etEnd = EditText(this).apply { setText(end); inputType = InputType.TYPE_CLASS_NUMBER }
        val layout = LinearLayout(this).apply {
            // A width of 0 with weight 1 splits the row evenly between the two fields.
            addView(etStart, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(etEnd, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The count is raised before show; the dismiss listener lowers it whether OK, cancel or
        // back closes the dialog.
        openDialogCount++
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(layout)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val first = etStart.text.toString().toIntOrNull()
                val last = etEnd.text.toString().toIntOrNull()
                // Blank or non-numeric input leaves callBack uncalled. The numbers are passed
                // exactly as typed, without ordering or range checks, so start 5 and end 3 reach
                // callBack as (5, 3).
                if (first != null && last != null) callBack(first, last)
            }
            .setOnDismissListener { openDialogCount-- }
            .show()
    }

    fun showAlertDialog(message: String, left: String, right: String, cancelable: Boolean, listener: TipDialog.OnClickListener) {
        // Counted the same way as the download dialog: raised here, lowered on dismiss.
        openDialogCount++
        TipDialog(this, message, left, right, cancelable, listener).apply {
            setOnDismissListener { openDialogCount-- }
        }.show()
    }

    // members the setting dialogs call
    fun updateBackground() {
        // The config's background is refreshed before the view redraws with it.
        ReadBookConfig.upBg()
        binding.readView.upBg()
    }

    /** The current style's text (picker 121) or background (122) colour, reported as the colour picker does ([ColorPickerDialogListener]). */
    fun showStyleConfig() {
        val names = arrayOf(getString(R.string.text_color), getString(R.string.bg_color))
        openDialogCount++
        AlertDialog.Builder(this).setItems(names) { _, which ->
            val dialogId = 121 + which
            // There are eight fixed choices. The list shows each as # and six hex digits with the
            // top byte masked off, while the listener gets the full value.
            val colors = intArrayOf(0xFF3E3D3B.toInt(), 0xFF262626.toInt(), 0xFF5B4636.toInt(), 0xFFEEE6D8.toInt(),
                0xFFFFFFFF.toInt(), 0xFFDCECD2.toInt(), 0xFFDDE6F0.toInt(), 0xFF2B2B2B.toInt())
            // The colour list is a second dialog, so the count goes up again. Its own dismiss
            // lowers the count and reports onDialogDismissed even when no colour was picked.
            openDialogCount++
            AlertDialog.Builder(this)
                .setItems(colors.map { String.format("#%06X", it and 0xFFFFFF) }.toTypedArray()) { _, i -> (this as ColorPickerDialogListener).onColorSelected(dialogId, colors[i]) }
                .setOnDismissListener { openDialogCount--; (this as ColorPickerDialogListener).onDialogDismissed(dialogId) }
                .show()
        }.setOnDismissListener { openDialogCount-- }.show()
    }
}

package com.seldara.yedw.ui.font

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.lapian.cleanphone.R
import java.io.File

/**
 * Picks the reading font: the system font or a font file of the app's "font" folder. The choice
 * goes to the [FontSelectCallback] that shows it (its parent fragment, else its activity).
 */
class FontSelectDialog : DialogFragment() {

    interface FontSelectCallback {
        fun curFontPath(): String
        fun selectFont(path: String)
    }

    private val callBack get() = (parentFragment ?: activity) as? FontSelectCallback

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fonts = File(requireContext().getExternalFilesDir(null), "font").listFiles { f ->
            f.extension.lowercase() in setOf("ttf", "otf", "ttc")
        }.orEmpty().sortedBy { it.name }
        val paths = listOf("") + fonts.map { it.absolutePath }
        val names = listOf(getString(R.string.default_font)) + fonts.map { it.nameWithoutExtension }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.read_style_font)
            .setSingleChoiceItems(names.toTypedArray(), paths.indexOf(callBack?.curFontPath())) { dialog, which ->
                callBack?.selectFont(paths[which])
                dialog.dismiss()
            }
            .create()
    }
}

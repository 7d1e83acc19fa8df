package sourceimport

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.lapian.cleanphone.R
import com.seldara.yedw.databinding.DialogEditTextBinding

/**
 * Asks how to import book sources: from a web address typed in the box ("网络导入") or from a file
 * on the device ("本地导入").
 */
class SourceImportDialog(context: Context) : AlertDialog(context, R.style.SourceDialog) {

    interface OnSelectListener {
        /** [input] is the typed address, null when the box is blank. */
        fun onNetworkImport(input: String?)
        fun onLocalImport()
    }

    private val binding = DialogEditTextBinding.inflate(LayoutInflater.from(context))
    private var listener: OnSelectListener? = null

    init {
        setTitle(R.string.import_book_source)
        binding.editText.setHint(R.string.source_url_hint)
        setView(binding.root)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.network_import)) { _, _ ->
            listener?.onNetworkImport(binding.editText.text.toString().trim().ifEmpty { null })
        }
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.local_import)) { _, _ ->
            listener?.onLocalImport()
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }
}

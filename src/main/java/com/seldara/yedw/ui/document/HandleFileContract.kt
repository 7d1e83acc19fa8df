/*
 * Turns a configuration lambda into a document-picker intent, and the picker's reply into a
 * [Result]. createIntent builds a fresh HandleFileParam and lets the caller's lambda set the
 * title, mode and extensions. Mode 2 gives ACTION_OPEN_DOCUMENT_TREE; any other mode gives an
 * openable ACTION_OPEN_DOCUMENT. parseResult keeps the returned data uri only on RESULT_OK.
 */
package com.seldara.yedw.ui.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks a file (mode 1, limited to [HandleFileParam.allowExtensions] when given) or a folder
 * (mode 2) with the system's document picker; the result holds the picked uri, null when cancelled.
 */
class HandleFileContract : ActivityResultContract<(HandleFileContract.HandleFileParam.() -> Unit)?, HandleFileContract.Result>() {

    class HandleFileParam {
        var title: String? = null
        var mode = 1
        var allowExtensions: Array<String> = arrayOf()
    }

    class Result(val uri: Uri?)

    override fun createIntent(context: Context, input: (HandleFileParam.() -> Unit)?): Intent {
        val param = HandleFileParam()
        input?.invoke(param)
        val intent = if (param.mode == 2) {
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        } else {
            val types = param.allowExtensions.mapNotNull {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
            }.distinct()
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = types.singleOrNull() ?: "*/*"
                if (types.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            }
        }
        param.title?.let { intent.putExtra(Intent.EXTRA_TITLE, it) }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result =
        Result(if (resultCode == Activity.RESULT_OK) intent?.data else null)
}

package com.seldara.yedw.ui.association

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import check.SourceCheckHelper
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.BookSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import utils.StringUtils
import java.io.IOException

/**
 * Imports book sources from [source]: a web address of a sources file (fetched through App's
 * client) or the JSON itself (one source or an array). The sources are saved (a known address is
 * replaced), the result shown, and the enabled ones checked against their sites.
 */
class ImportBookSourceDialog() : DialogFragment() {

    constructor(source: String) : this() {
        arguments = bundleOf("source" to source)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext(), R.style.SourceDialog)
            .setTitle(R.string.import_book_source)
            .setMessage(R.string.importing)
            .setPositiveButton(android.R.string.ok, null)
            .create()
        val source = arguments?.getString("source").orEmpty().trim()
        lifecycleScope.launch {
            val message = try {
                val sources = withContext(Dispatchers.IO) { parse(if (StringUtils.isAbsUrl(source)) fetch(source) else source) }
                val added = withContext(Dispatchers.IO) {
                    val added = sources.count { appDb.bookSourceDao.getBookSource(it.bookSourceUrl) == null }
                    appDb.bookSourceDao.insert(*sources.toTypedArray())
                    added
                }
                SourceCheckHelper.check(sources.filter { it.enabled })
                getString(R.string.import_done, added, sources.size - added)
            } catch (e: Exception) {
                getString(R.string.import_failed, e.localizedMessage)
            }
            dialog.setMessage(message)
        }
        return dialog
    }

    private fun fetch(url: String): String {
        val request = Request.Builder().url(url).build()
        return App.instance().okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.message}")
            response.body?.string().orEmpty()
        }
    }

    /** The sources in [json] that have an address and a name; none is an error. */
    private fun parse(json: String): List<BookSource> {
        val text = json.trim()
        val sources = runCatching {
            if (text.startsWith("[")) JSON.parseArray(text, BookSource::class.java)
            else listOf(JSON.parseObject(text, BookSource::class.java))
        }.getOrNull().orEmpty().filter { it != null && it.bookSourceUrl.isNotBlank() && it.bookSourceName.isNotBlank() }
        if (sources.isEmpty()) throw IllegalArgumentException(getString(R.string.not_book_source))
        return sources
    }
}

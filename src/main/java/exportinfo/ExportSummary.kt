package exportinfo

import com.seldara.yedw.data.appDb
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** What an export of the book sources holds, told in one line. */
object ExportSummary {
    /** "共N个书源，启用M个", or null when there are no sources. */
    fun summary(): String? {
        val sources = runBlocking { appDb.bookSourceDao.flowAll().first() }
        if (sources.isEmpty()) return null
        return "共${sources.size}个书源，启用${sources.count { it.enabled }}个"
    }
}

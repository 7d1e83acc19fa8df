package check

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.model.webBook.SourceException
import com.seldara.yedw.model.webBook.WebBook
import kotlinx.coroutines.ensureActive
import util.ToastUtils

/**
 * Checks book sources against their sites: each is asked to search for [KEYWORD] through the
 * engine. A source that answers keeps working (its response time is saved and a "失效" group
 * dropped); one that fails is put into the group "失效". Each result is posted as `checkSource`
 * (text), the end as `checkSourceDone` (the number found broken).
 */
object SourceCheckHelper {
    private const val KEYWORD = "我的"
    private const val INVALID_GROUP = "失效"
    private val groupSplit = Regex("[,;，；]")

    /** Starts checking [sources] one by one, unless a check is running or there is none. */
    fun check(sources: List<BookSource>) {
        if (sources.isEmpty() || SourceCheckManager.isChecking()) return
        val list = SourceCheckManager.checkingSources()
        list.clear()
        list.addAll(sources)
        SourceCheckManager.start {
            var invalid = 0
            try {
                sources.forEachIndexed { i, source ->
                    ensureActive()
                    val start = System.currentTimeMillis()
                    val error = try {
                        WebBook.searchBooks(source, KEYWORD)
                        null
                    } catch (e: SourceException) {
                        e
                    }
                    val time = System.currentTimeMillis() - start
                    // saved on the stored row, so changes made meanwhile on the screen are kept
                    appDb.bookSourceDao.getBookSource(source.bookSourceUrl)?.let {
                        if (error == null) it.respondTime = time
                        val groups = if (error == null) groups(it).minus(INVALID_GROUP) else groups(it).plus(INVALID_GROUP)
                        it.bookSourceGroup = groups.distinct().joinToString(",")
                        appDb.bookSourceDao.update(it)
                    }
                    val result = if (error == null) "${source.bookSourceName}: 校验成功 ${time}ms" else {
                        invalid++
                        "${error.message}，$INVALID_GROUP"
                    }
                    SourceCheckManager.putMessage(source.bookSourceUrl, result)
                    LiveEventBus.get<String>("checkSource").post("${i + 1}/${sources.size} $result")
                }
            } finally {
                LiveEventBus.get<Int>("checkSourceDone").post(invalid)
            }
        }
    }

    /** Stops the running check and tells the user. */
    fun stopCheck(context: Context) {
        if (!SourceCheckManager.isChecking()) return
        SourceCheckManager.cancel()
        ToastUtils.showToast(context, "已停止校验")
    }

    private fun groups(source: BookSource): List<String> =
        source.bookSourceGroup.orEmpty().split(groupSplit).map { it.trim() }.filter { it.isNotEmpty() }
}

package download

import android.app.Activity
import android.content.Context
import util.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.event.DownloadEvent
import com.seldara.yedw.model.webBook.WebBook
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Caches books' chapter text through their sources, one job per book: the text of chapter i of a
 * book goes to files/bookCache/<book>/<i>.txt. Posts `BOOKS_ADD_DOWNLOAD` (the book's url) on start
 * and `cache_status` ([DownloadEvent]) per cached chapter (1), at the end (3), on failure (5) and on
 * [remove] (6).
 */
object BookDownloader {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Job>()

    /** The file that holds chapter [index] of [bookUrl]. */
    fun chapterFile(context: Context, bookUrl: String, index: Int): File =
        File(context.filesDir, "bookCache/${bookUrl.hashCode().toUInt()}/$index.txt")

    /**
     * Caches chapters [start]..[end] of [book] (a negative start is the first chapter; an end past the
     * list, or negative, the last); chapters cached before are kept.
     */
    fun start(activity: Activity, book: Book, start: Int, end: Int) {
        val context = activity.applicationContext
        jobs.remove(book.bookUrl)?.cancel()
        LiveEventBus.get<String>("BOOKS_ADD_DOWNLOAD").post(book.bookUrl)
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                val source = appDb.bookSourceDao.getBookSource(book.origin)
                    ?: throw IllegalStateException("没有书源 ${book.origin}")
                val chapters = appDb.bookChapterDao.getChapterList(book.bookUrl).ifEmpty {
                    WebBook.getChapterList(source, book).also { appDb.bookChapterDao.insert(*it.toTypedArray()) }
                }
                val last = if (end < 0 || end >= chapters.size) chapters.size - 1 else end
                for (chapter in chapters.subList(start.coerceAtLeast(0), last + 1)) {
                    ensureActive()
                    val file = chapterFile(context, book.bookUrl, chapter.index)
                    if (!file.exists()) {
                        val text = WebBook.getContent(source, chapter)
                        file.parentFile?.mkdirs()
                        file.writeText(text)
                    }
                    LiveEventBus.get<DownloadEvent>("cache_status").post(DownloadEvent(1, book))
                }
                LiveEventBus.get<DownloadEvent>("cache_status").post(DownloadEvent(3, book))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.put("${book.name} 缓存出错\n${e.localizedMessage}", e)
                LiveEventBus.get<DownloadEvent>("cache_status").post(DownloadEvent(5, book))
            } finally {
                jobs.remove(book.bookUrl, coroutineContext[Job])
            }
        }
        jobs[book.bookUrl] = job
        job.start()
    }

    /** Stops caching the book of [url]; the chapters cached so far stay. */
    fun remove(activity: Activity, url: String) {
        val job = jobs.remove(url) ?: return
        job.cancel()
        val book = appDb.bookDao.getBook(url) ?: Book().apply { bookUrl = url }
        LiveEventBus.get<DownloadEvent>("cache_status").post(DownloadEvent(6, book))
    }
}

package check

import com.seldara.yedw.data.entities.BookSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The running book-source check (see [SourceCheckHelper]): the sources it covers and each one's
 * latest result. It runs on its own scope, so it goes on when the screen that started it closes.
 */
object SourceCheckManager {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sources: MutableList<BookSource> = Collections.synchronizedList(ArrayList())
    private val messages = ConcurrentHashMap<String, String>()
    private var job: Job? = null

    /** The sources of the current (or last) check. */
    fun checkingSources(): MutableList<BookSource> = sources

    fun isChecking(): Boolean = job?.isActive == true

    /** Stops the check and forgets its results. */
    fun cancel() {
        job?.cancel()
        messages.clear()
    }

    /** The latest check result of the source at [url], if any. */
    fun message(url: String): String? = messages[url]

    internal fun putMessage(url: String, message: String) {
        messages[url] = message
    }

    internal fun start(block: suspend CoroutineScope.() -> Unit) {
        job = scope.launch(block = block)
    }
}

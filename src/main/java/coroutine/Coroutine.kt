package coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * A task run in [context] (IO by default); the handlers set with [onSuccess] and [onError] get its result
 * or its error in [scope] (the main thread by default). The task starts once the caller's main-thread work
 * is done, so handlers set right after [async] are heard.
 */
class Coroutine<T>(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) {
    companion object {
        private val appScope = MainScope()

        fun <T> async(
            scope: CoroutineScope = appScope,
            context: CoroutineContext = Dispatchers.IO,
            block: suspend CoroutineScope.() -> T
        ): Coroutine<T> = Coroutine(scope, context, block)
    }

    private var success: (suspend CoroutineScope.(T) -> Unit)? = null
    private var error: (suspend CoroutineScope.(Throwable) -> Unit)? = null

    init {
        scope.launch {
            try {
                val value = withContext(context, block)
                success?.invoke(this, value)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                error?.invoke(this, e) ?: e.printStackTrace()
            }
        }
    }

    fun onSuccess(handler: suspend CoroutineScope.(T) -> Unit): Coroutine<T> = apply { success = handler }

    fun onError(handler: suspend CoroutineScope.(Throwable) -> Unit): Coroutine<T> = apply { error = handler }
}

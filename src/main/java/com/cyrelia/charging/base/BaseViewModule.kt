package com.cyrelia.charging.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs requests in the view model's main-thread scope; a failure of the block, or of an async it awaits,
 * goes to error.
 */
open class BaseViewModule : ViewModel() {
    /**
     * SupervisorJob keeps one failed request from cancelling the others. Main means block and
     * error both run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launch(block: suspend CoroutineScope.() -> Unit, error: suspend (Throwable) -> Unit) =
        scope.launch {
            try {
                block()
            } catch (e: Throwable) {
                error(e)
            }
        }

    /**
     * A failure surfaces only when the result is awaited.
     */
    fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(block = block)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}

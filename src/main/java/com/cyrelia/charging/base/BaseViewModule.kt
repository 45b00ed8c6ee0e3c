package com.cyrelia.charging.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Runs requests on the main thread's scope; a failure of the block or of any async inside it goes to error.
 */
open class BaseViewModule : ViewModel() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launch(block: suspend CoroutineScope.() -> Unit, error: suspend (Throwable) -> Unit) =
        scope.launch {
            try {
                coroutineScope { block() }
            } catch (e: Throwable) {
                error(e)
            }
        }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}

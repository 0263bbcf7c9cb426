package com.calberio.core.util.coroutines

import androidx.lifecycle.MutableLiveData
import com.calberio.core.utilities.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The request of a [task] and what to do with its result. */
class TaskBuilder<T> {
    /**
     * lateinit: a block that never calls request makes the task throw when it runs.
     */
    internal lateinit var request: suspend () -> Result<T>
    internal var onSuccess: (T) -> Unit = {}
    internal var onError: (Result.Error) -> Unit = {}

    fun request(block: suspend () -> Result<T>) { request = block }
    fun success(block: (T) -> Unit) { onSuccess = block }
    fun error(block: (Result.Error) -> Unit) { onError = block }
}

/** Runs the request on the IO dispatcher, [loading] true meanwhile, then success or error in the scope's context. */
fun <T> CoroutineScope.task(loading: MutableLiveData<Boolean>? = null, block: TaskBuilder<T>.() -> Unit): Job {
    val builder = TaskBuilder<T>().apply(block)
    return launch {
        // Set in the scope's context, so that scope must be on the main thread, as LiveData.value
        // requires.
        loading?.value = true
        val result = withContext(Dispatchers.IO) { builder.request() }
        // Cleared before the handlers run, so a handler that starts another task sees loading turn
        // true again.
        loading?.value = false
        when (result) {
            is Result.Success -> builder.onSuccess(result.data)
            is Result.Error -> builder.onError(result)
        }
    }
}

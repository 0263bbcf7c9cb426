/*
 * Holds the screen state that authentication view models share: a loading flag, a free-text error,
 * an error string resource and one-shot toast events. Each is exposed read-only as LiveData, while
 * subclasses write the protected loading and error holders directly. Every setter assigns value,
 * so it has to be called on the main thread.
 */
package com.calberio.authentication.ui.common

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calberio.sdk.result.Event

/** Loading, error and toast state shared by the authentication view models. */
abstract class BaseViewModel : ViewModel() {
    protected val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    protected val _error = MutableLiveData<String?>()
    val error: LiveData<String?> get() = _error

    private val _errorRes = MutableLiveData<Int>()
    val errorRes: LiveData<Int> get() = _errorRes

    private val _toast = MutableLiveData<Event<Int>>()
    val toast: LiveData<Event<Int>> get() = _toast

    fun setIsWorking(@Suppress("UNUSED_PARAMETER") @StringRes text: Int) {
        _loading.value = true
    }

    fun setIsWorking(working: Boolean) {
        _loading.value = working
    }

    /**
     * Clears loading before the error is posted, so a spinner driven by loading stops when the
     * message appears.
     */
    fun setError(@StringRes text: Int) {
        _loading.value = false
        _errorRes.value = text
    }

    fun toast(@StringRes text: Int) {
        _toast.value = Event(text)
    }

    /**
     * Assigns a new Event wrapper on each call, so repeated signals are distinct values even
     * though the payload is always Unit.
     */
    protected fun MutableLiveData<Event<Unit>>.event() {
        value = Event(Unit)
    }
}

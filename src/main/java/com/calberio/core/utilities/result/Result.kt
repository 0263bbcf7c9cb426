package com.calberio.core.utilities.result

/** The outcome of a call: its data, or the error that the server or the code gave. */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    /** [code] is the HTTP status (0 when no answer came), [type] the error type that the server sent. */
    data class Error(val code: Int = 0, val type: String? = null, val throwable: Throwable? = null) : Result<Nothing>() {
        /**
         * A failure with no answer from the server: code stays 0 and type stays null.
         */
        constructor(throwable: Throwable) : this(0, null, throwable)

        /**
         * The throwable's message wins over the server's type; with neither, the message is null.
         */
        fun message(): String? = throwable?.message ?: type
    }

    companion object {
        fun <T> success(value: T): Result<T> = Success(value)
        fun error(t: Throwable): Result<Nothing> = Error(t)
    }
}

/**
 * An Error gives null, just like a Success whose data is null.
 */
fun <T> Result<T>.getOrNull(): T? = (this as? Result.Success)?.data

/** A success's data passed through [block]; an error is passed back as it is. */
inline fun <T, R> Result<T>.map(block: (T) -> R): Result<R> = when (this) {
    is Result.Success -> Result.Success(block(data))
    is Result.Error -> this
}

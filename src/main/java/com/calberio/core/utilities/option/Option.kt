/*
 * orNull and toOption convert between Option and nullable values, and toOption always maps null to
 * None.
 */
package com.calberio.core.utilities.option

/** A value that may be absent. */
sealed class Option<out T> {
    object None : Option<Nothing>()
    data class Some<out T>(val value: T) : Option<T>()
}

fun <T> Option<T>.orNull(): T? = (this as? Option.Some)?.value

fun <T> T?.toOption(): Option<T> = if (this == null) Option.None else Option.Some(this)

package com.calberio.core.util.imagepicker

/** What becomes of a picked image. */
interface ImageOperationCallback<T> {
    /**
     * Gets the decoded image. onFailure gets the exception thrown while getting it.
     */
    fun onSuccess(bitmap: T)
    fun onFailure(e: Throwable)
}

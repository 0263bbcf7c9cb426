package com.`is`.android.sharedextensions

import com.dropbox.android.external.store4.StoreResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** Keeps only the data of a store stream, dropping its loading and error states. */
fun <T> Flow<StoreResponse<T>>.emitOnlyData(): Flow<T> =
    filterIsInstance<StoreResponse.Data<T>>().map { it.value }

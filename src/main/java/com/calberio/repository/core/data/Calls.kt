package com.calberio.repository.core.data

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.data.commons.createJsonConverterFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.HttpException

/** Runs a server call: its answer as Success, an HTTP error as Error(code, the "type" that the server sent). */
suspend fun <T> call(gson: Gson = createJsonConverterFactory(), block: suspend () -> T): Result<T> = try {
    // Anything other than an HTTP or IO error, cancellation included, is thrown on to the caller.
    Result.Success(block())
} catch (e: HttpException) {
    // A missing or unreadable error body, a body that isn't JSON, or a missing or non-string type
    // all give a null type.
    val type = runCatching {
        // string() consumes the error body, so it can be read only once.
        gson.fromJson(e.response()?.errorBody()?.string(), JsonObject::class.java)
            .get("type").asString
    }.getOrNull()
    Result.Error(e.code(), type, e)
} catch (e: java.io.IOException) {
    // No answer came: code 0 and no type.
    Result.Error(e)
}

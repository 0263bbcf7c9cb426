package com.calberio.sdk.data.commons

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Base URLs of the server's parts, built from the server address setting. */
sealed class BaseUrlString(serverAddress: String, part: String) {
    val url: String = serverAddress.trimEnd('/') + "/" + part + "/"

    class User(serverAddress: String) : BaseUrlString(serverAddress, "user")
    class Kas(serverAddress: String) : BaseUrlString(serverAddress, "kas")
    class V3(serverAddress: String) : BaseUrlString(serverAddress, "v3")
}

fun createJsonConverterFactory(): Gson = GsonBuilder().create()

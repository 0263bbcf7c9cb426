package com.calberio.model.authentication.data

/** A phone number and the code that the server sent to it. */
data class ValidationCodeRequest(val phone: String, val code: String)

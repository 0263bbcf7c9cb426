package com.calberio.model.authentication.data

import java.io.Serializable

/** A user being registered, filled in step by step and handed between the registration screens. */
data class RegisterUser(
    var email: String? = null,
    var password: String? = null,
    var phone: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
) : Serializable

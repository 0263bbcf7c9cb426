package com.calberio.authentication.data.register.profile

/** Profile fields asked for beyond the name and e-mail (named by the registration_fields resource). */
enum class AdditionalUserFields { BIRTHDATE }

package com.calberio.model.authentication.data.user

/** The signed-in user's profile, as the server gives it. */
sealed class UserInfo {
    /**
     * Only id and email are non-null; UserEntity keeps the same split in its columns.
     */
    data class Default(
        val id: String,
        val email: String,
        val firstName: String? = null,
        val lastName: String? = null,
        val phone: String? = null,
        val birthdate: String? = null,
        val picture: String? = null,
        val address: UserAdress? = null,
    ) : UserInfo()

    data class RideSharing(
        val id: String,
        val acceptSmokers: Boolean,
        val smsNotification: Boolean,
        val emailNotification: Boolean,
    ) : UserInfo()
}

/**
 * Each part may be null on its own; toUser gives a null address only when all three are.
 */
data class UserAdress(val address: String?, val postalCode: String?, val city: String?)

/** Loyalty account state: [points] is null while the user has none. */
data class UserLoyaltyStatus(
    val points: Int?,
    val shouldRegister: Boolean,
    val needsValidation: Boolean,
    val needsExternalLogin: Boolean,
)

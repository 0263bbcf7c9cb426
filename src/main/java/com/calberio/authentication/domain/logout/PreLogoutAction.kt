package com.calberio.authentication.domain.logout

/** Runs before the user is signed out. */
interface PreLogoutAction {
    /**
     * A throw here stops the sign-out in DefaultLogOutUserUseCase.
     */
    suspend operator fun invoke()
}

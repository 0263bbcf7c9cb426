/*
 * Sends an updated UserAdress to the user repository and returns the repository's Result
 * unchanged.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.user.UserAdress
import com.calberio.sdk.feature.auth.UserRepository

class ChangeAddressUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(address: UserAdress): Result<Unit> {
        return repo.changeAddress(address)
    }
}

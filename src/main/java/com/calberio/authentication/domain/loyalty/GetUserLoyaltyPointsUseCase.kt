/*
 * Looks up the loyalty status for an email through the user repository and returns its Result,
 * whether success or error, unchanged.
 */
package com.calberio.authentication.domain.loyalty

import com.calberio.core.utilities.result.Result
import com.calberio.model.authentication.data.user.UserLoyaltyStatus
import com.calberio.sdk.feature.auth.UserRepository

class GetUserLoyaltyPointsUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(email : String): Result<UserLoyaltyStatus>{
        return repo.getLoyaltyPoints(email)
    }
}

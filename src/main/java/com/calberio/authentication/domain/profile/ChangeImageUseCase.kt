/*
 * Uploads a new profile image, given as an OkHttp RequestBody, through the user repository.
 */
package com.calberio.authentication.domain.profile

import com.calberio.core.utilities.result.Result
import com.calberio.sdk.feature.auth.UserRepository

import okhttp3.RequestBody

class ChangeImageUseCase(private val repo: UserRepository) {

    suspend operator fun invoke(request: RequestBody): Result<Unit> {
        // Any success payload is dropped in favour of Success(Unit), and an Error is returned as
        // is.
        return when (val result = repo.updateImage(request)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> result
        }
    }
}

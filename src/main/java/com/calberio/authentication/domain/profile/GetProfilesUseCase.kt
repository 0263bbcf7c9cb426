/*
 * Builds a cold flow of profile cards by asking each ProfileCardDelegate, in list order, for its
 * adapter items each time the flow is collected.
 */
package com.calberio.authentication.domain.profile

import com.calberio.authentication.ui.profile.ProfileCardDelegate
import com.calberio.core.utilities.result.getOrNull
import com.calberio.model.authentication.data.profile.ProfileCard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

class GetProfilesUseCase(private val delegates: List<ProfileCardDelegate>) {
    operator fun invoke(): Flow<ProfileCard> = flow {
        delegates.forEach {
            // When a delegate's getOrNull gives null, a null is emitted, and filterNotNull then
            // drops it, so that delegate is skipped without ending the flow.
            emit(it.getAdapterItems().getOrNull())
        }
    }.filterNotNull()
}

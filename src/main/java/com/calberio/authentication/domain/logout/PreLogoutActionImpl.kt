/*
 * Implements the pre-logout action as a no-op that does nothing when invoked.
 */
package com.calberio.authentication.domain.logout

class PreLogoutActionImpl : PreLogoutAction {
    override suspend fun invoke() = Unit
}

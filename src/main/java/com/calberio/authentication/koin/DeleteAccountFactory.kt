/*
 * Assembles a DeleteAccountUseCase from four dependencies taken from the Koin scope: the Android
 * context, the user repository, the pre-logout action and the local-data deletion use case.
 */
package com.calberio.authentication.koin

import android.content.Context
import com.calberio.authentication.domain.logout.PreLogoutAction
import com.calberio.authentication.domain.profile.DeleteAccountUseCase
import com.calberio.feature.interop.instantbase.DeleteLocalDataUseCase
import com.calberio.sdk.feature.auth.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteAccountFactory : (Scope, ParametersHolder) -> DeleteAccountUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): DeleteAccountUseCase {
        val context: Context = scope.androidContext()
        val repository: UserRepository = scope.get()
        val action: PreLogoutAction = scope.get()
        val deleteLocalDataUseCase: DeleteLocalDataUseCase = scope.get()

        // Arguments are positional, so action must precede repository here even though they are
        // resolved in the opposite order.
        return DeleteAccountUseCase(context, action, repository, deleteLocalDataUseCase)
    }
}

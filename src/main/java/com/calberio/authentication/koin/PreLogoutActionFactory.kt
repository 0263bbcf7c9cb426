/*
 * Koin factory exposing PreLogoutActionImpl as PreLogoutAction; it needs nothing from the scope
 * and returns a fresh instance on every invocation.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.logout.PreLogoutAction
import com.calberio.authentication.domain.logout.PreLogoutActionImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreLogoutActionFactory : (Scope, ParametersHolder) -> PreLogoutAction {
    override fun invoke(scope: Scope, it: ParametersHolder): PreLogoutAction = PreLogoutActionImpl()
}

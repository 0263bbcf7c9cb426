/*
 * Koin factory that resolves a UserConfigurationRepository from the scope and wraps it in a new
 * GetAuthOptionsUseCase; the explicit local type tells scope.get which definition to look up.
 */
package com.calberio.authentication.koin

import com.calberio.authentication.domain.config.GetAuthOptionsUseCase
import com.calberio.repository.authentication.data.UserConfigurationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object GetAuthOptionsFactory : (Scope, ParametersHolder) -> GetAuthOptionsUseCase {
    override fun invoke(scope: Scope, it: ParametersHolder): GetAuthOptionsUseCase {
        val repository: UserConfigurationRepository = scope.get()
        return GetAuthOptionsUseCase(repository)
    }
}

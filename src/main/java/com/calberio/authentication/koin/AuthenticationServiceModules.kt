/*
 * Exposes the authentication module list through KoinModuleInterface and returns the same shared
 * list on every call.
 */
package com.calberio.authentication.koin

import com.calberio.core.koin.KoinModuleInterface
import org.koin.core.module.Module

class AuthenticationServiceModules : KoinModuleInterface  {

	override fun koinModules(): List<Module> {
		return authenticationModules
	}
}

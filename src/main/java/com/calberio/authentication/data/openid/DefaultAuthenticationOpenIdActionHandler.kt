/*
 * Turns an OpenID registration request into an action that opens OpenIdMainFragment with an empty
 * argument bundle, whatever the context.
 */
package com.calberio.authentication.data.openid

import android.content.Context
import com.calberio.authentication.ui.openid.main.OpenIdMainFragment
import com.`is`.android.sharedextensions.bundleOf

class DefaultAuthenticationOpenIdActionHandler : AuthenticationOpenIdActionHandler {

    override fun register(context: Context): OpenIdAction = OpenIdAction.OpenFragment(OpenIdMainFragment::class, bundleOf())

}

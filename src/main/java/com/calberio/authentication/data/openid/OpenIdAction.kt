/*
 * Two navigation results for OpenID flows: either show a fragment class with its arguments, or
 * launch an Android Intent.
 */
package com.calberio.authentication.data.openid

import android.content.Intent
import android.os.Bundle
import com.ncapdevi.fragnav.NavigationFragment
import kotlin.reflect.KClass

sealed class OpenIdAction {
    class OpenFragment(val fragment: KClass<out NavigationFragment>, val bundle: Bundle) : OpenIdAction()
    class OpenIntent(val intent: Intent) : OpenIdAction()
}

package com.calberio.authentication.data.openid

import android.content.Context

/** Tells the host what to show to start the OpenID sign-in. */
interface AuthenticationOpenIdActionHandler {
    /**
     * signIn's when covers exactly two kinds: a fragment to show, or an intent to start.
     */
    fun register(context: Context): OpenIdAction
}

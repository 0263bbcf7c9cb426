/*
 * Holds ready-made composable lambdas that can be passed as content slots: localized text for
 * login and password labels and the login button, plus a LoyaltyExternalLogin with a fixed email
 * and a do-nothing login callback, which externalLoginOnSurface wraps in BackgroundSurface.
 */
package com.calberio.authentication.ui.components.loyalty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calberio.authentication.R
import com.calberio.design.compose.ui.BackgroundSurface

object LoyaltyExternalLoginSingletons {
    /**
     * No RowScope receiver: this fits a plain slot such as a field label, unlike loginButtonText.
     */
    internal val loginLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_login),
            )
        }

    /**
     * Same shape as loginLabel: a slot with no receiver that shows the password string resource.
     */
    internal val passwordLabel: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_password),
            )
        }

    /**
     * The RowScope receiver makes this fit only slots typed as RowScope content, not plain () ->
     * Unit slots.
     */
    internal val loginButtonText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_login_ecomobi_button),
            )
        }

    internal val externalLogin: @Composable () -> Unit =
        @Composable {
            // onLogin ignores both of its arguments, so submitting this instance does nothing.
            LoyaltyExternalLogin(
                email = "user@domain.example",
                onLogin = { _, _ -> },
            )
        }

    /**
     * Must stay declared after externalLogin; properties initialize in order.
     */
    internal val externalLoginOnSurface: @Composable () -> Unit =
        @Composable {
            BackgroundSurface(content = externalLogin)
        }
}

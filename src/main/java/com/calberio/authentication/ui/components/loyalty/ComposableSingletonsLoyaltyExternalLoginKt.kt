package com.calberio.authentication.ui.components.loyalty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calberio.authentication.R
import com.calberio.design.compose.ui.BackgroundSurface

/**
 * Same single-instance pattern as the loyalty card singletons.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object LoyaltyExternalLoginSingletons {
    /**
     * No RowScope receiver: this fits a plain slot such as a field label, unlike `lambda-3`.
     */
    internal val `lambda-1`: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_login),
            )
        }

    internal val `lambda-2`: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_password),
            )
        }

    internal val `lambda-3`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_login_ecomobi_button),
            )
        }

    internal val `lambda-4`: @Composable () -> Unit =
        @Composable {
            LoyaltyExternalLogin(
                email = "user@domain.example",
                onLogin = { _, _ -> },
            )
        }

    /**
     * Must stay declared after `lambda-4`; properties initialize in order.
     */
    internal val `lambda-5`: @Composable () -> Unit =
        @Composable {
            BackgroundSurface(content = `lambda-4`)
        }
}

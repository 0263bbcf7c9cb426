package com.calberio.authentication.ui.components.loyalty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calberio.authentication.R
import com.calberio.design.compose.ui.BackgroundSurface

/**
 * Each lambda is held once in this object, so every use gets the same instance and the lambda is
 * never rebuilt on recomposition.
 */
object LoyaltyCardSingletons {
    /**
     * RowScope receiver lets this text be placed directly as the content of a row-based slot, such
     * as a button.
     */
    internal val registerText: @Composable RowScope.() -> Unit =
        @Composable {
            // stringResource resolves during composition, so the text follows the current locale.
            Text(
                text = stringResource(R.string.register),
            )
        }

    /**
     * Button content for the validation action; it has the RowScope receiver, as registerText
     * does.
     */
    internal val validateText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.user_loyalty_validate),
            )
        }

    /**
     * RowScope receiver, like registerText, so it fills a button slot directly.
     */
    internal val openEcomobiText: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.profile_loyalty_points_open_ecomobi_button),
            )
        }

    /**
     * Sample card with 20 points and the default flags; the click callback ignores both arguments.
     */
    internal val registeredCard: @Composable () -> Unit =
        @Composable {
            LoyaltyCard(
                points = 20,
                onShowWebview = { _, _ -> },
            )
        }

    /**
     * Object properties initialize top to bottom, so this must stay below registeredCard, or it would
     * read it before it is set.
     */
    internal val registeredCardOnSurface: @Composable () -> Unit =
        @Composable {
            BackgroundSurface(content = registeredCard)
        }

    /**
     * Same 20 points with needsValidation set, to show the needs-validation state beside the default.
     */
    internal val needsValidationCard: @Composable () -> Unit =
        @Composable {
            LoyaltyCard(
                points = 20,
                needsValidation = true,
                onShowWebview = { _, _ -> },
            )
        }

    /**
     * Must stay below needsValidationCard, for the same initialization-order reason as
     * registeredCardOnSurface.
     */
    internal val needsValidationCardOnSurface: @Composable () -> Unit =
        @Composable {
            BackgroundSurface(content = needsValidationCard)
        }

    /**
     * Not-registered (shouldRegister) variant of the same card, so all three states can be compared.
     */
    internal val notRegisteredCard: @Composable () -> Unit =
        @Composable {
            LoyaltyCard(
                points = 20,
                shouldRegister = true,
                onShowWebview = { _, _ -> },
            )
        }

    /**
     * Must stay below notRegisteredCard, because object properties initialize top to bottom.
     */
    internal val notRegisteredCardOnSurface: @Composable () -> Unit =
        @Composable {
            BackgroundSurface(content = notRegisteredCard)
        }
}

/*
 * Renders a card with the user's loyalty status. LoyaltyCard picks exactly one of three private
 * content blocks from its flags. Each block can show a button that passes a URL and a string
 * resource ID to the caller's onShowWebview callback. The last three functions wrap LoyaltyCard in
 * InstantTheme with fixed inputs, one for each branch.
 */
package com.calberio.authentication.ui.components.loyalty

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.calberio.authentication.R
import com.calberio.core.util.getStringByEnv
import com.calberio.design.compose.ui.InstantTheme
import com.`is`.android.sharedextensions.isNotEmpty

/**
 * Takes points, two mutually prioritised flags and a callback. The card itself holds no state, so
 * it redraws only from these arguments.
 */
@Composable
public fun LoyaltyCard(
    points: Int,
    shouldRegister: Boolean = false,
    needsValidation: Boolean = false,
    onShowWebview: (String, Int) -> Unit,
) {
    Card(modifier = Modifier.padding(8.dp)) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.user_loyalty_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                style = MaterialTheme.typography.h6
            )

            // Order matters here: shouldRegister is checked before needsValidation. If both are
            // true, only the registration content appears, and points are shown only when both
            // flags are false.
            when {
                shouldRegister -> {
                    LoyaltyNotRegisteredContent(onShowWebview)
                }
                needsValidation -> {
                    LoyaltyNeedsValidationContent(onShowWebview)
                }
                else -> {
                    LoyaltyRegisteredContent(points, onShowWebview)
                }
            }
        }
    }
}

/**
 * Shows the registration prompt. It also shows a button whose URL comes from the dev, qa, preprod
 * and default login URL resources.
 */
@Composable
private fun LoyaltyNotRegisteredContent(onShowWebview: (String, Int) -> Unit) {
    val context = LocalContext.current

    // With no keys, remember computes the URL on the first composition and reuses it on
    // recompositions, so the resource lookups and getStringByEnv run only once here.
    val loyaltyRegisterUrl = remember {
        context.getStringByEnv(
            context.getString(R.string.loyalty_login_url_dev),
            context.getString(R.string.loyalty_login_url_qa),
            context.getString(R.string.loyalty_login_url_preprod),
            context.getString(R.string.loyalty_login_url)
        )
    }

    Text(text = stringResource(R.string.user_loyalty_register))
    Text(
        text = stringResource(R.string.user_loyalty_register_helper),
        modifier = Modifier.padding(top = 8.dp)
    )

    // getStringByEnv can return null, so the safe call with the == true comparison hides the
    // button when the result is null or fails isNotEmpty. Without the button the block shows only
    // the two texts.
    if (loyaltyRegisterUrl?.isNotEmpty() == true) {
        // The callback receives the resolved URL along with R.string.register as its second
        // argument.
        Button(
            onClick = { onShowWebview.invoke(loyaltyRegisterUrl, R.string.register) },
            content = { Text(text = stringResource(R.string.user_loyalty_register_button)) },
            modifier = Modifier
                .defaultMinSize(minHeight = 56.dp)
                .padding(vertical = 8.dp),
        )
    }
}

/**
 * Mirrors the registration block but resolves the mail-confirmation URL resources instead. It
 * passes R.string.user_loyalty_validate as the second callback argument, the same resource the
 * button label uses.
 */
@Composable
private fun LoyaltyNeedsValidationContent(onShowWebview: (String, Int) -> Unit) {
    val context = LocalContext.current

    val loyaltyValidatingMailUrl = remember {
        context.getStringByEnv(
            context.getString(R.string.loyalty_confirm_mail_url_dev),
            context.getString(R.string.loyalty_confirm_mail_url_qa),
            context.getString(R.string.loyalty_confirm_mail_url_preprod),
            context.getString(R.string.loyalty_confirm_mail_url)
        )
    }

    Text(text = stringResource(R.string.user_loyalty_validate_helper))

    if (loyaltyValidatingMailUrl?.isNotEmpty() == true) {
        Button(
            onClick = { onShowWebview.invoke(loyaltyValidatingMailUrl, R.string.user_loyalty_validate) },
            content = { Text(text = stringResource(R.string.user_loyalty_validate)) },
            modifier = Modifier
                .defaultMinSize(minHeight = 56.dp)
                .padding(vertical = 8.dp),
        )
    }
}

/**
 * Shows the point balance with a title, an optional hint and a provider button.
 */
@Composable
private fun LoyaltyRegisteredContent(points: Int, onShowWebview: (String, Int) -> Unit) {
    Text(
        text = points.toString(),
        fontWeight = FontWeight.ExtraBold,
        style = MaterialTheme.typography.h3
    )
    // Kotlin's uppercase() uses invariant-locale rules, so the title's casing does not depend on
    // the device locale.
    Text(
        text = stringResource(R.string.user_points_title).uppercase(),
        fontWeight = FontWeight.ExtraBold,
        style = MaterialTheme.typography.subtitle1
    )
    // Negative values also count as zero points here. For example, 0 or -5 shows the zero-points
    // hint, while 132 does not.
    if (points <= 0) {
        Text(
            text = stringResource(R.string.profile_loyalty_points_zero_points),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.body2
        )
    }

    // Unlike the other blocks, this URL is read directly through stringResource on every
    // composition, with no getStringByEnv choice and no remember.
    val loyaltyProvider = stringResource(R.string.loyalty_provider_url)
    if (loyaltyProvider.isNotEmpty()) {
        Button(
            onClick = { onShowWebview.invoke(loyaltyProvider, R.string.profile_loyalty_points_title) },
            content = { Text(text = stringResource(R.string.profile_loyalty_points_action_join)) },
            modifier = Modifier
                .defaultMinSize(minHeight = 56.dp)
                .padding(vertical = 8.dp),
        )
    }
}

/**
 * Exercises the registered branch with 132 points, so no zero-points hint appears.
 */
@Composable
public fun LoyaltyCardPreview() {
    InstantTheme {
        LoyaltyCard(
            points = 132,
            onShowWebview = { _, _ -> }
        )
    }
}

/**
 * Exercises the registration branch. Its points value is ignored because shouldRegister wins.
 */
@Composable
public fun LoyaltyCardNotRegisteredPreview() {
    InstantTheme {
        LoyaltyCard(
            points = 0,
            shouldRegister = true,
            onShowWebview = { _, _ -> }
        )
    }
}

/**
 * Exercises the validation branch, with shouldRegister left at its false default.
 */
@Composable
public fun LoyaltyCardNeedsValidationPreview() {
    InstantTheme {
        LoyaltyCard(
            points = 0,
            needsValidation = true,
            onShowWebview = { _, _ -> }
        )
    }
}

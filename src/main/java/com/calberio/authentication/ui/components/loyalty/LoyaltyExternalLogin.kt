/*
 * Compose form that collects an email and a password and passes both to a login callback. Both
 * fields are local state, starting from the given email and an empty password. Their validity is
 * recomputed on each recomposition: it flags field errors and enables the button only when both
 * pass. The preview shows the form with a placeholder address and a callback that does nothing.
 */
package com.calberio.authentication.ui.components.loyalty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.calberio.design.compose.ui.InstantTheme
import com.calberio.design.compose.util.primaryAction
import com.`is`.android.sharedextensions.isAValidEmail
import com.`is`.android.sharedextensions.isNotEmpty

@Composable
fun LoyaltyExternalLogin(email: String, onLogin: (email: String, password: String) -> Unit) {
    // remember keeps the first email, so a different email argument later does not reset the
    // field.
    var emailTxt: String by remember { mutableStateOf(email) }
    var pwdTxt: String by remember { mutableStateOf("") }
    val emailValid = emailTxt.isAValidEmail()
    val pwdValid = pwdTxt.isNotEmpty()
    // Keyed on the callback and on both texts, so the lambda is rebuilt after each edit and always
    // submits the current values.
    val onEditConfirmClick: () -> Unit = remember(onLogin, emailTxt, pwdTxt) {
        {
            onLogin(emailTxt, pwdTxt)
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextField(
            value = emailTxt,
            onValueChange = {
                emailTxt = it
            },
            label = { Text("Email") },
            isError = !emailValid,
        )

        // pwdTxt starts empty, so this field's error flag is computed from an empty value until
        // the user types.
        TextField(
            value = pwdTxt,
            onValueChange = {
                pwdTxt = it
            },
            label = { Text("Password") },
            isError = !pwdValid,
        )

        Button(
            onClick = onEditConfirmClick,
            modifier = Modifier.primaryAction(),
            enabled = emailValid && pwdValid
        ) {
            // The button label comes from LoyaltyExternalLoginSingletons, called with the button's
            // row scope.
            LoyaltyExternalLoginSingletons.loginButtonText(this)
        }
    }
}

/**
 * Draws on a white background at a fixed device size.
 */
@Preview(device = Devices.NEXUS_5, showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun LoyaltyExternalLoginPreview() {
    InstantTheme {
        LoyaltyExternalLogin(
            email = "mail",
            onLogin = { _, _ -> },
        )
    }
}

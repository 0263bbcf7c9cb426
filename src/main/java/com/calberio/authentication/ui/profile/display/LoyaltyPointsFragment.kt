/*
 * Shows the user's loyalty points in a Compose fragment and reloads them on every resume.
 * SetContent collects three view-model flows (email, points state, external-user creation state)
 * and passes them to LoyaltyPointsContent. LoyaltyPointsContent picks one of three views: a
 * spinner, an external login form or the loyalty card. Submitting the login form calls the view
 * model. Tapping a card link opens a web view activity. An error from either state shows a
 * snackbar.
 */
package com.calberio.authentication.ui.profile.display

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.calberio.authentication.R
import com.calberio.authentication.ui.components.loyalty.LoyaltyCard
import com.calberio.authentication.ui.components.loyalty.LoyaltyExternalLogin
import com.calberio.design.compose.ui.BackgroundSurface
import com.calberio.design.compose.ui.ComposeFragment
import com.calberio.design.compose.ui.InstantTheme
import com.`is`.android.views.base.BaseContentWebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoyaltyPointsFragment : ComposeFragment(true) {

    private val viewModel by viewModel<LoyaltyPointsViewModel>()

    override fun onResume() {
        super.onResume()
        // Points are requested on every resume, so they reload when the user comes back, for
        // example from the web view.
        viewModel.getPoints()
    }

    @Composable
    override fun SetContent() {
        val email by viewModel.email.collectAsState()
        val loyaltyPointsState by viewModel.loyaltyPointsState.collectAsState()
        val createExternalUserState by viewModel.createExternalUserState.collectAsState()

        val snackbarHostState = remember { SnackbarHostState() }

        if (createExternalUserState.error) {
            // The key is the remembered host, which stays the same, so the snackbar shows once
            // each time the error branch enters composition. It does not show again on later
            // recompositions while the error stays true.
            LaunchedEffect(key1 = snackbarHostState) {
                snackbarHostState.showSnackbar(getString(R.string.error_connection))
            }
        }

        if (loyaltyPointsState.error) {
            LaunchedEffect(key1 = snackbarHostState) {
                snackbarHostState.showSnackbar(getString(R.string.error_generic))
            }
        }

        Box(modifier = Modifier.fillMaxWidth()) {
            // The spinner shows while either request is loading. Null points are shown as 0.
            LoyaltyPointsContent(
                points = loyaltyPointsState.points ?: 0,
                loading = loyaltyPointsState.loading || createExternalUserState.loading,
                shouldRegister = loyaltyPointsState.shouldRegister,
                needsValidation = loyaltyPointsState.needsValidation,
                needsExternalLogin = loyaltyPointsState.needsExternalLogin,
                email = email
            )

            // The snackbar host is drawn after the content, so it sits on top of it at the bottom
            // centre.
            SnackbarHost(
                snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }

    @Composable
    private fun BoxScope.LoyaltyPointsContent(
        points: Int,
        loading: Boolean = false,
        shouldRegister: Boolean = false,
        needsValidation: Boolean = false,
        needsExternalLogin: Boolean = false,
        email: String? = null,
    ) {
        // Branch order sets priority. With loading=true and needsExternalLogin=true, only the
        // spinner appears. The card shows only when neither flag is set.
        when {
            loading -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            needsExternalLogin -> {
                // A null email is passed to the form as an empty string.
                LoyaltyExternalLogin(email = email.orEmpty()) { username, password ->
                    viewModel.createExternalUser(username, password)
                }
            }
            else -> {
                LoyaltyCard(
                    points = points,
                    shouldRegister = shouldRegister,
                    needsValidation = needsValidation,
                ) { url, title ->
                    Intent(context, BaseContentWebViewActivity::class.java).apply {
                        putExtra("INTENT_TITLE", title)
                        // The link's url goes under the "INTENT_HTML" extra, next to the title.
                        putExtra("INTENT_HTML", url)
                        startActivity(this)
                    }
                }
            }
        }
    }

    @Preview
    @Composable
    fun LoyaltyPointsFragmentPreview() {
        InstantTheme {
            BackgroundSurface {
                Box {
                    // needsExternalLogin keeps its default of false and loading is false, so the
                    // preview shows the card with 20 points.
                    LoyaltyPointsContent(
                        points = 20,
                        loading = false,
                        shouldRegister = false,
                        needsValidation = false,
                        email = "user@mail.example"
                    )
                }
            }
        }
    }
}

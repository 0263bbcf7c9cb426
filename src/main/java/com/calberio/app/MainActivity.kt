/*
 * Picks the screen from the connection flow: false runs the sign-in action, true shows the
 * profile. A back-stack listener shows the profile once a flow left on the stack is closed. Both
 * read connected, which only the collector writes.
 */
package com.calberio.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calberio.authentication.data.openid.AuthenticationOpenIdActionHandler
import com.calberio.authentication.data.openid.OpenIdAction
import com.calberio.authentication.ui.profile.display.UserProfileTabFragment
import com.calberio.feature.interop.auth.ListenToUserConnection
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/** The launcher: one fragment container showing the sign-in options while no user token is stored, else the profile. */
class MainActivity : AppCompatActivity() {
    private var connected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A flow on the stack (registration signs in midway) goes on; the profile shows once the flow is left.
        supportFragmentManager.addOnBackStackChangedListener {
            val screen = supportFragmentManager.findFragmentById(android.R.id.content)
            // Example: two flow screens are on the stack when the user connects, so the collector
            // leaves them. Popping both brings the count to 0, and this swaps in the profile once;
            // after that the screen check fails.
            if (connected && supportFragmentManager.backStackEntryCount == 0 && screen !is UserProfileTabFragment)
                supportFragmentManager.beginTransaction().replace(android.R.id.content, UserProfileTabFragment()).commit()
        }
        lifecycleScope.launch {
            // distinctUntilChanged turns a repeated value, such as true then true, into a single
            // run.
            get<ListenToUserConnection>()().distinctUntilChanged().collect {
                connected = it
                if (!it) signIn() else if (supportFragmentManager.backStackEntryCount == 0) show(UserProfileTabFragment())
            }
        }
    }

    /**
     * The OpenFragment class is built by reflection, so it needs a public no-argument constructor.
     */
    private fun signIn() = when (val action = get<AuthenticationOpenIdActionHandler>().register(this)) {
        is OpenIdAction.OpenFragment -> show(action.fragment.java.newInstance().apply { arguments = action.bundle })
        is OpenIdAction.OpenIntent -> startActivity(action.intent)
    }

    private fun show(fragment: Fragment) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new screen never sits
        // above an old flow.
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}

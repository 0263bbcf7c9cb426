/*
 * Drives the profile's wallet tab. A stored IBAN shows masked as pending. Choosing the first
 * dialog entry deletes it, and the add form saves a newly typed IBAN with its spaces removed and
 * its letters upper-cased. The second row uploads an identity card picked from a content URI. Each
 * step waits with idleUntil on the second text of a recycler row, then checks the server's record
 * for the user.
 */
package com.calberio.authentication.documents

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calberio.authentication.R
import com.calberio.authentication.login.AuthTestBase
import com.calberio.authentication.ui.profile.display.UserProfileTabFragment.Tab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

class UserDocumentsTest : AuthTestBase() {

    @Test
    fun ibanListedMaskedThenRemovedThenAddedAndAnIdentityProofAdded() {
        val ann = server.users.getValue("ann@x.test").apply { iban = "FR7630006000011234567890189"; ibanId = "i1" }
        signIn()
        val activity = openTab(Tab.WALLET)
        fun row(i: Int) = activity.findViewById<RecyclerView>(R.id.recycler)?.getChildAt(i)
        fun detail(i: Int) = row(i)?.findViewById<TextView>(android.R.id.text2)?.text?.toString()

        idleUntil { detail(0) == "FR76 **** 0189 (Pending)" }

        row(0)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleUntil { detail(0) == "Add" }
        assertEquals(null, ann.iban)

        row(0)!!.performClick()
        idleUntil { activity.findViewById<EditText>(R.id.iban_input) != null }
        activity.findViewById<EditText>(R.id.iban_input).setText("fr76 3000 6000 0198 7654 3210 987")
        activity.findViewById<TextView>(R.id.iban_save).performClick()
        idleUntil { detail(0) == "FR76 **** 0987 (Pending)" }
        assertEquals("FR7630006000019876543210987", ann.iban)

        row(1)!!.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.identity_card) != null }
        activity.findViewById<TextView>(R.id.identity_card).performClick()
        val file = Uri.parse("content://test/id.jpg")
        shadowOf(activity.contentResolver).registerInputStream(file, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        // Answers the picker that the tab started with RESULT_OK and the registered URI, whose
        // stream holds three bytes, as if the user had picked that file.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        idleUntil { detail(1) == "Pending" }
        // The upload must leave exactly one proof on the server, the identity card, in the pending
        // state.
        assertEquals(mapOf("ID_CARD" to "PENDING"), ann.proofs)
    }
}

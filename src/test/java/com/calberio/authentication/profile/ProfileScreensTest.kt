/*
 * Drives the profile screens through the UI of a launched activity, signed in as one user held by
 * the AccountServer, and checks each edit against that user's stored fields. addUsers gives the
 * account an address, openProfile signs in and waits for the card to show the name before every
 * test, and openEdit moves from the card to the edit screen and, if asked, into one sub-screen.
 * Each test types into fields and clicks buttons, then waits with idleUntil for a visible result
 * or a screen change. It then reads the server's User object to confirm the change was saved.
 */
package com.calberio.authentication.profile

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calberio.authentication.R
import com.calberio.authentication.login.AuthTestBase
import com.calberio.authentication.ui.profile.address.ChangeAddressFragment
import com.calberio.authentication.ui.profile.display.UserBankingFragment
import com.calberio.authentication.ui.profile.display.UserProfileTabFragment
import com.calberio.authentication.ui.profile.documents.UserProfileDocumentsFragment
import com.calberio.authentication.ui.profile.edit.EditUserProfileFragment
import com.calberio.authentication.ui.profile.password.UpdatePasswordFragment
import com.calberio.authentication.ui.profile.phone.UpdatePhoneFragment
import com.calberio.core.ui.generic.GenericErrorFragment
import com.calberio.core.util.imagepicker.ImagePickerHelper.Companion.SOURCE_CAMERA
import com.calberio.server.AccountServer
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The profile screens from the launcher, signed in against the server stand-in. */
class ProfileScreensTest : AuthTestBase() {
    /**
     * The one account every test acts on. The assertions read ann.birthdate, ann.password,
     * ann.phone and ann.address directly, so saved changes must land on this same User object.
     */
    private val ann = AccountServer.User("ann@calberio.test", "Passw0rd1", "Ann", "Lee", "+33611111111")

    override fun addUsers() {
        // The address is set on the value addUser returns. This prefills the address sub-screen
        // with Lyon, which addressNeedsEveryFieldThenIsSaved waits for before typing.
        server.addUser(ann).address = JsonObject().apply {
            addProperty("address", "2 quai Rambaud"); addProperty("postalCode", "69002"); addProperty("city", "Lyon")
        }
    }

    @Before
    fun openProfile() {
        // Signs in before launching, so the activity opens with a session. The arguments go
        // password first, then email.
        signIn(ann.password, ann.email)
        launch()
        // The card shows first and last name joined, "Ann Lee". Waiting for it means every test
        // starts with the profile loaded.
        idleUntil { text(R.id.profile_card_name) == "Ann Lee" }
    }

    /** Opens the edit screen from the user's card, then the screen behind [row]. */
    private fun openEdit(row: Int? = null) {
        click(R.id.profile_card_edit)
        // The firstname field prefilled with "Ann" marks the edit screen as loaded. A row clicked
        // before that would act on an empty form.
        idleUntil { field(R.id.til_edit_info_firstname).editText!!.text.toString() == "Ann" }
        // The click goes to the inner EditText of the row's text input layout, not to the layout
        // itself.
        row?.let { field(it).editText!!.performClick() }
    }

    @Test
    fun editedNamesAndBirthdateShowOnTheCard() {
        openEdit()
        // The email row is hidden on the edit screen, while the name rows stay visible.
        assertEquals(View.GONE, field(R.id.til_edit_info_email).visibility)
        assertEquals(View.VISIBLE, field(R.id.til_edit_info_lastname).visibility)
        type(R.id.til_edit_info_firstname, "Annie")
        click(R.id.birthdate_text)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months are zero-based, so month 4 is May and the field then shows
            // 1990-05-17.
            updateDate(1990, 4, 17)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleUntil { text(R.id.birthdate_text) == "1990-05-17" }
        click(R.id.edit_profile_save)
        idleUntil { text(R.id.profile_card_name) == "Annie Lee" }
        // The server user receives the birthdate in the same year-month-day form the field shows.
        assertEquals("1990-05-17", ann.birthdate)
    }

    @Test
    fun cameraPhotoIsUploaded() {
        openEdit()
        click(R.id.ico_edit_picture)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        val edit = screen() as EditUserProfileFragment
        // No real permission prompt appears under Robolectric. The grant is therefore passed
        // straight to the fragment's callback, using the same request code.
        edit.onRequestPermissionsResult(SOURCE_CAMERA, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once permission is granted, the fragment must start an image capture intent for a
        // result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Returns an 8 x 8 bitmap under the "data" extra. The test then waits until the server
        // user holds a picture.
        edit.onActivityResult(SOURCE_CAMERA, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        idleUntil { ann.picture != null }
    }

    @Test
    fun wrongOldPasswordKeepsTheScreenWithTheError() {
        openEdit(R.id.til_edit_info_password)
        idleUntil { screen() is UpdatePasswordFragment }
        type(R.id.old_password_field, "Wrong1234")
        type(R.id.new_password_field, "Newpass123")
        // The confirmation differs from the new password by one digit, so the first save fails
        // locally with the mismatch error.
        type(R.id.confirm_password_field, "Newpass124")
        click(R.id.btn_save)
        idleUntil { field(R.id.confirm_password_field).error == activity.getString(R.string.signup_password_confirm_different) }
        type(R.id.confirm_password_field, "Newpass123")
        click(R.id.btn_save)
        // Wrong1234 is not the current Passw0rd1. The change is refused and password_error is
        // filled, while the screen stays in place.
        idleUntil { !text(R.id.password_error).isNullOrEmpty() }
        assertTrue(screen() is UpdatePasswordFragment)
        type(R.id.old_password_field, "Passw0rd1")
        click(R.id.btn_save)
        idleUntil { screen() is EditUserProfileFragment }
        // With the right old password, the screen returns to the edit form and the server user
        // holds the new password.
        assertEquals("Newpass123", ann.password)
    }

    @Test
    fun confirmedCodeSavesThePhone() {
        openEdit(R.id.til_edit_info_phone)
        // The phone field shows +33611111111 without its country code and leading zero, as
        // 611111111.
        idleUntil { screen() is UpdatePhoneFragment && field(R.id.phone_field).editText!!.text.toString() == "611111111" }
        // Twelve is too short, so the send is refused. As the inline note says, no wait starts, so
        // the next send goes through at once.
        type(R.id.phone_field, "12")
        click(R.id.btn_send_code) // refused, so no wait starts
        type(R.id.phone_field, "0698765432")
        click(R.id.btn_send_code)
        idleUntil { field(R.id.code_field).visibility == View.VISIBLE }
        // 0698765432 is recorded in international form: the leading 0 is dropped and +33 is added.
        val code = server.sentCodes.getValue("+33698765432")
        click(R.id.btn_send_code) // a second code only after the wait
        type(R.id.code_field, code)
        click(R.id.btn_confirm_code)
        idleUntil { screen() is EditUserProfileFragment }
        assertEquals("+33698765432", ann.phone)
        // The recorded code is still the first one, so the click during the wait sent nothing new.
        assertEquals(code, server.sentCodes["+33698765432"])
    }

    @Test
    fun addressNeedsEveryFieldThenIsSaved() {
        openEdit(R.id.til_edit_info_address)
        idleUntil { screen() is ChangeAddressFragment && field(R.id.city_field).editText!!.text.toString() == "Lyon" }
        type(R.id.address_field, "1 rue de la Paix")
        type(R.id.postal_code_field, "75002")
        // Emptying the city leaves one required field blank. The save must put
        // error_field_required on that field and stay on the screen.
        type(R.id.city_field, "")
        click(R.id.btn_save)
        idleUntil { field(R.id.city_field).error == activity.getString(R.string.error_field_required) }
        type(R.id.city_field, "Paris")
        click(R.id.btn_save)
        idleUntil { screen() is EditUserProfileFragment }
        // The saved address JSON keeps the keys that addUsers used: address, postalCode and city.
        assertEquals("Paris", ann.address!!.get("city").asString)
        assertEquals("75002", ann.address!!.get("postalCode").asString)
    }

    @Test
    fun paymentTabShowsTheErrorScreenAndWalletTheDocuments() {
        // The profile opens on the tab fragment. The pager's pages live in its
        // childFragmentManager.
        val tabs = screen() as UserProfileTabFragment
        tabs.viewPager.currentItem = 1
        idleUntil {
            // Page 1 shows a GenericErrorFragment whose root view is a TextView ending in "Not
            // found".
            tabs.childFragmentManager.fragments.any { it is GenericErrorFragment && (it.view as TextView).text.endsWith("Not found") }
        }
        tabs.viewPager.currentItem = 2
        idleUntil {
            // Page 2 holds UserBankingFragment, which must host exactly one child: the documents
            // fragment. single() fails on zero children or on several.
            tabs.childFragmentManager.fragments.any { it is UserBankingFragment && it.childFragmentManager.fragments.single() is UserProfileDocumentsFragment }
        }
    }
}

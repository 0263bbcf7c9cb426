/*
 * Lets the user view and edit their profile, showing only the fields named in a string-array
 * resource and loading the data through the view model's fetchProfile. Photo, password, address
 * and phone actions reach the layout through an EditHandler. Password, address and phone open
 * other fragments, and photo opens a camera-or-gallery dialog. For the photo, pickerHelper calls
 * back into openSourceForResult and requestPermission. The answers come back through
 * onActivityResult and onRequestPermissionsResult, which pass them to pickerHelper, and it reports
 * to imageOperationCallback. The screen closes when the view model fires leaveEditViewEvent.
 */
package com.calberio.authentication.ui.profile.edit

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.calberio.authentication.R
import com.calberio.authentication.databinding.AuthenticationEditProfileBinding
import com.calberio.authentication.ui.common.AuthenticationBaseFragment
import com.calberio.authentication.ui.profile.address.ChangeAddressFragment
import com.calberio.authentication.ui.profile.password.UpdatePasswordFragment
import com.calberio.authentication.ui.profile.phone.UpdatePhoneFragment
import com.calberio.core.util.configuration.LocaleHelper
import com.calberio.core.util.date.datePicker
import com.calberio.core.util.imagepicker.ImageOperationCallback
import com.calberio.core.util.imagepicker.ImagePickerHelper
import com.calberio.design.tools.alert
import com.calberio.sdk.result.observeEvent
import com.calberio.sdk.tools.setBottomScrollingInsets
import com.ncapdevi.fragnav.ToolbarOptions
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EditUserProfileFragment :
    AuthenticationBaseFragment<AuthenticationEditProfileBinding, EditUserProfileViewModel>(R.layout.authentication_edit_profile),
    ImagePickerHelper.ImagePickerHelperInterface {

    /**
     * Lazy, so one helper instance serves the photo request, the permission result and the
     * activity result.
     */
    private val pickerHelper by lazy { ImagePickerHelper<Bitmap>(this) }

    override fun hasToolbar(): ToolbarOptions {
        return ToolbarOptions(title = getString(R.string.update_user_title))
    }

    override val viewModel: EditUserProfileViewModel by viewModel()

    /**
     * The lambdas capture the fragment and read viewModel and findNavController only when invoked.
     * changePhone passes currentUser?.phone, which is null if no profile is held yet.
     */
    private val handler = EditHandler(changePhoto = { showMediaSelector() },
        changePassword = { findNavController().navigate(UpdatePasswordFragment()) },
        changeAddress = { findNavController().navigate(ChangeAddressFragment()) },
        changePhone = { findNavController().navigate(UpdatePhoneFragment.newInstance(viewModel.currentUser?.phone)) })

    /**
     * On success the bitmap goes to the view model and is shown circle-cropped through Coil's
     * shared loader. On failure a toast appears only while a context exists.
     */
    private val imageOperationCallback = object : ImageOperationCallback<Bitmap> {
        override fun onSuccess(bitmap: Bitmap) {
            viewModel.updatePhoto(bitmap)
            binding.ivEditInfoPicture.apply {
                Coil.imageLoader(context).enqueue(ImageRequest.Builder(context)
                    .apply {
                        transformations(CircleCropTransformation())
                    }
                    .data(bitmap)
                    .target(this)
                    .build()
                )
            }

        }

        override fun onFailure(e: Throwable) {
            context?.let {
                Toast.makeText(it, R.string.pick_user_photo_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBindings(viewModel)
    }

    /**
     * The parameter is the same view model the fragment holds. The handler is bound before the
     * fetch starts, and field visibility is set last.
     */
    private fun initBindings(viewModel: EditUserProfileViewModel) {
        binding.apply {
            rootScrollView.setBottomScrollingInsets()
            // Keeps the edit icon drawn above views it overlaps inside its parent.
            icoEditPicture.bringToFront()
            handler = this@EditUserProfileFragment.handler
            birthdateText.setOnClickListener { setupBirthDatePicker() }
        }
        viewModel.fetchProfile()
        setupFieldsVisibility()
    }

    private fun setupFieldsVisibility() {
        // A field stays visible only if its exact key is in the array. For example,
        // ["FIRSTNAME","EMAIL"] leaves first name and email shown and sets the other six to GONE.
        resources.getStringArray(R.array.auth_profile_editable_fields).run {
            binding.birthdateInputText.visibility = if (contains("BIRTHDATE")) View.VISIBLE else View.GONE
            binding.layoutEditInfoPicture.visibility = if (contains("PICTURE")) View.VISIBLE else View.GONE
            binding.tilEditInfoFirstname.visibility = if (contains("FIRSTNAME")) View.VISIBLE else View.GONE
            binding.tilEditInfoLastname.visibility = if (contains("LASTNAME")) View.VISIBLE else View.GONE
            binding.tilEditInfoPassword.visibility = if (contains("PASSWORD")) View.VISIBLE else View.GONE
            binding.tilEditInfoAddress.visibility = if (contains("ADDRESS")) View.VISIBLE else View.GONE
            binding.tilEditInfoPhone.visibility = if (contains("PHONE")) View.VISIBLE else View.GONE
            binding.tilEditInfoEmail.visibility = if (contains("EMAIL")) View.VISIBLE else View.GONE
        }
    }

    private fun setupBirthDatePicker() {
        // The picker opens on today's date. The chosen time in milliseconds goes to the view
        // model, and the field shows it in the date_format_ymd pattern for the current locale.
        datePicker(requireContext(), date = Date()) { newDate ->
            viewModel.updateBirthdate(newDate.time)
            binding.birthdateText.setText(
                LocaleHelper.attemptFormat(
                    newDate.time,
                    SimpleDateFormat(getString(R.string.date_format_ymd), LocaleHelper.getCurrentLocale(this.requireContext())),
                    Locale.FRANCE
                )
            )
        }
    }

    /**
     * Observed with viewLifecycleOwner, so the event stops arriving once the view is destroyed.
     */
    override fun EditUserProfileViewModel.registerUI() {
        leaveEditViewEvent.observeEvent(viewLifecycleOwner) {
            findNavController().popBack()
        }
    }

    private fun showMediaSelector() {
        val cameraOption = getString(R.string.from_camera)
        val galleryOption = getString(R.string.from_gallery)
        // The fragment is passed as the helper interface that receives the chosen option.
        val selectOptionListener = showMediaSelectorListener(listOf(cameraOption, galleryOption), this)

        // When the fragment has no activity, no dialog is shown.
        activity?.alert(title = null, selectOptionListener)?.show()
    }

    /**
     * sourceType is used as the request code, so it comes back as requestCode in onActivityResult
     * for pickerHelper to match.
     */
    override fun openSourceForResult(intent: Intent, sourceType: Int) {
        startActivityForResult(intent, sourceType)
    }

    /**
     * sourceType is reused as the permission request code and returned to
     * onRequestPermissionsResult.
     */
    override fun requestPermission(permission: String, sourceType: Int) {
        requestPermissions(arrayOf(permission), sourceType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive while detached are dropped, because no context exists.
        context?.let {
            pickerHelper.getBitmapFromResult(it, requestCode, resultCode, data, imageOperationCallback)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper gets the activity, not the context, and results are skipped when none is
        // attached.
        activity?.let {
            pickerHelper.handleRequestPermissionResult(it, requestCode, permissions, grantResults)
        }
    }
}

/*
 * Binds the profile edit screen. Five form items sync with their fields: first and last name,
 * e-mail, birthdate and phone. Save calls update, and the view model supplies the error text and
 * toasts. The handler makes the picture, password, address and phone fields open other screens
 * through click listeners. Of those four, only phone is also bound to a form item.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.profile.edit.EditHandler;
import com.calberio.authentication.ui.profile.edit.EditProfileForm;
import com.calberio.authentication.ui.profile.edit.EditUserProfileViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_edit_profile; variables viewModel and handler. */
public class AuthenticationEditProfileBinding extends ProfileFormBinding {
  public final NestedScrollView rootScrollView;
  public final View layoutEditInfoPicture;
  public final ImageView ivEditInfoPicture;
  public final ImageView icoEditPicture;
  public final TextView editProfileError;
  public final TextInputLayout tilEditInfoFirstname;
  public final TextInputLayout tilEditInfoLastname;
  public final TextInputLayout tilEditInfoEmail;
  public final TextInputLayout birthdateInputText;
  public final EditText birthdateText;
  public final TextInputLayout tilEditInfoPhone;
  public final TextInputLayout tilEditInfoPassword;
  public final TextInputLayout tilEditInfoAddress;
  public final View editProfileSave;
  private EditHandler handler;

  /**
   * Each id is looked up once; an id absent from the layout leaves its field null.
   */
  AuthenticationEditProfileBinding(View root) {
    super(root);
    rootScrollView = root.findViewById(R.id.edit_profile_root_scroll_view);
    layoutEditInfoPicture = root.findViewById(R.id.layout_edit_info_picture);
    ivEditInfoPicture = root.findViewById(R.id.iv_edit_info_picture);
    icoEditPicture = root.findViewById(R.id.ico_edit_picture);
    editProfileError = root.findViewById(R.id.edit_profile_error);
    tilEditInfoFirstname = root.findViewById(R.id.til_edit_info_firstname);
    tilEditInfoLastname = root.findViewById(R.id.til_edit_info_lastname);
    tilEditInfoEmail = root.findViewById(R.id.til_edit_info_email);
    birthdateInputText = root.findViewById(R.id.birthdate_input_text);
    birthdateText = root.findViewById(R.id.birthdate_text);
    tilEditInfoPhone = root.findViewById(R.id.til_edit_info_phone);
    tilEditInfoPassword = root.findViewById(R.id.til_edit_info_password);
    tilEditInfoAddress = root.findViewById(R.id.til_edit_info_address);
    editProfileSave = root.findViewById(R.id.edit_profile_save);
  }

  public static AuthenticationEditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationEditProfileBinding(inflate(inflater, R.layout.authentication_edit_profile, parent, attachToParent));
  }

  /**
   * Typing in a field sets its item's text. The base's Rebind then invalidates the whole binding,
   * and executeBindings rewrites only the fields whose text differs from their item.
   */
  public void setViewModel(EditUserProfileViewModel viewModel) {
    EditProfileForm form = viewModel.getForm();
    field(tilEditInfoFirstname, form.getFirstName());
    field(tilEditInfoLastname, form.getLastName());
    field(tilEditInfoEmail, form.getEmail());
    field(birthdateInputText, form.getBirthdate());
    field(tilEditInfoPhone, form.getPhone());
    editProfileSave.setOnClickListener(v -> viewModel.update());
    // The lifecycle owner must be set first, since the error and toast LiveData are observed with
    // it.
    messages(viewModel, editProfileError);
  }

  public EditHandler getHandler() {
    return handler;
  }

  /**
   * Needs a non-null handler. The picture frame and its icon share one listener, and each of the
   * three input layouts must hold an EditText, since getEditText is called on each.
   */
  public void setHandler(EditHandler handler) {
    this.handler = handler;
    layoutEditInfoPicture.setOnClickListener(handler.getChangePhoto());
    icoEditPicture.setOnClickListener(handler.getChangePhoto());
    // Clicks on the password and address edit texts go only to the handler; no form item fills
    // them here.
    tilEditInfoPassword.getEditText().setOnClickListener(handler.getChangePassword());
    tilEditInfoAddress.getEditText().setOnClickListener(handler.getChangeAddress());
    tilEditInfoPhone.getEditText().setOnClickListener(handler.getChangePhone());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Example: setVariable(BR.handler, handler) runs setHandler and returns true. Setting the view
    // model and the handler in either order gives the same result, because they set different
    // listeners.
    if (variableId == BR.viewModel) setViewModel((EditUserProfileViewModel) value);
    else if (variableId == BR.handler) setHandler((EditHandler) value);
    else return false;
    return true;
  }
}

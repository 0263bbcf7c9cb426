/*
 * Binds the password change form. Three password items sync both ways with their fields, and save
 * calls the view model's change. The view model's error text appears in passwordError, and its
 * toasts are shown. Cancel is wired only when a handler is set, and the two variables can be set
 * in either order.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.profile.password.ChangePasswordForm;
import com.calberio.authentication.ui.profile.password.ChangePasswordHandler;
import com.calberio.authentication.ui.profile.password.UpdatePasswordViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_change_password_fragment; variables viewModel and handler. */
public class AuthenticationChangePasswordFragmentBinding extends ProfileFormBinding {
  public final TextView passwordError;
  public final TextInputLayout oldPasswordField;
  public final TextInputLayout newPasswordField;
  public final TextInputLayout confirmPasswordField;
  public final View btnSave;
  public final View btnCancel;
  /**
   * Null until setHandler; getHandler only returns it.
   */
  private ChangePasswordHandler handler;

  AuthenticationChangePasswordFragmentBinding(View root) {
    super(root);
    passwordError = root.findViewById(R.id.password_error);
    oldPasswordField = root.findViewById(R.id.old_password_field);
    newPasswordField = root.findViewById(R.id.new_password_field);
    confirmPasswordField = root.findViewById(R.id.confirm_password_field);
    btnSave = root.findViewById(R.id.btn_save);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  public static AuthenticationChangePasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationChangePasswordFragmentBinding(inflate(inflater, R.layout.authentication_change_password_fragment, parent, attachToParent));
  }

  /**
   * messages observes with the binding's lifecycle owner, so that owner must be set before this
   * call.
   */
  public void setViewModel(UpdatePasswordViewModel viewModel) {
    ChangePasswordForm form = viewModel.getForm();
    field(oldPasswordField, form.getOldPassword());
    field(newPasswordField, form.getNewPassword());
    field(confirmPasswordField, form.getConfirmPassword());
    btnSave.setOnClickListener(v -> viewModel.change());
    messages(viewModel, passwordError);
  }

  public ChangePasswordHandler getHandler() {
    return handler;
  }

  /**
   * Needs a non-null handler, since its cancel listener is read at once; a later call replaces
   * that listener.
   */
  public void setHandler(ChangePasswordHandler handler) {
    this.handler = handler;
    btnCancel.setOnClickListener(handler.getCancel());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Example: BR.handler with a ChangePasswordHandler sets the cancel listener and returns true.
    // An unknown id returns false and changes nothing.
    if (variableId == BR.viewModel) setViewModel((UpdatePasswordViewModel) value);
    else if (variableId == BR.handler) setHandler((ChangePasswordHandler) value);
    else return false;
    return true;
  }
}

/*
 * Binds the credentials step of registration: the e-mail, password and confirmation items sync
 * both ways with their fields, and the next button calls registerCredentials. There is no messages
 * call, so this binding shows neither error text nor toasts.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.register.RegistrationViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_register_credentials_fragment; variable viewModel. */
public class AuthenticationRegisterCredentialsFragmentBinding extends ProfileFormBinding {
  public final TextInputLayout registerEmail;
  public final TextInputLayout registerPassword;
  public final TextInputLayout registerPasswordConfirm;
  public final View registerCredentialsNext;

  /**
   * All four ids must be in the layout, since setViewModel uses each view.
   */
  AuthenticationRegisterCredentialsFragmentBinding(View root) {
    super(root);
    registerEmail = root.findViewById(R.id.register_email);
    registerPassword = root.findViewById(R.id.register_password);
    registerPasswordConfirm = root.findViewById(R.id.register_password_confirm);
    registerCredentialsNext = root.findViewById(R.id.register_credentials_next);
  }

  public static AuthenticationRegisterCredentialsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationRegisterCredentialsFragmentBinding(inflate(inflater, R.layout.authentication_register_credentials_fragment, parent, attachToParent));
  }

  /**
   * Only the e-mail and password items are read here; the phone, code and name items of this view
   * model type are bound by the other registration bindings.
   */
  public void setViewModel(RegistrationViewModel viewModel) {
    field(registerEmail, viewModel.getEmail());
    field(registerPassword, viewModel.getPassword());
    field(registerPasswordConfirm, viewModel.getPasswordConfirm());
    registerCredentialsNext.setOnClickListener(v -> viewModel.registerCredentials());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Another id gives false; a value of another type fails the cast.
    if (variableId != BR.viewModel) return false;
    setViewModel((RegistrationViewModel) value);
    return true;
  }
}

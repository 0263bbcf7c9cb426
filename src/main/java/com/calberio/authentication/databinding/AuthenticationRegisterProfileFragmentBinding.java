/*
 * Binds the name step of registration: the first and last name items of RegistrationViewModel sync
 * with their fields, and save calls saveProfile. Errors appear only on the fields, since there is
 * no messages call.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.register.RegistrationViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_register_profile_fragment; variable viewModel. */
public class AuthenticationRegisterProfileFragmentBinding extends ProfileFormBinding {
  public final TextInputLayout registerFirstName;
  public final TextInputLayout registerLastName;
  public final View registerProfileSave;

  AuthenticationRegisterProfileFragmentBinding(View root) {
    super(root);
    registerFirstName = root.findViewById(R.id.register_first_name);
    registerLastName = root.findViewById(R.id.register_last_name);
    registerProfileSave = root.findViewById(R.id.register_profile_save);
  }

  /**
   * With attachToParent true, parent must be non-null.
   */
  public static AuthenticationRegisterProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationRegisterProfileFragmentBinding(inflate(inflater, R.layout.authentication_register_profile_fragment, parent, attachToParent));
  }

  /**
   * Each field call ends in invalidateAll, so texts the view model already holds are written into
   * the fields at the next rebind.
   */
  public void setViewModel(RegistrationViewModel viewModel) {
    field(registerFirstName, viewModel.getFirstName());
    field(registerLastName, viewModel.getLastName());
    registerProfileSave.setOnClickListener(v -> viewModel.saveProfile());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Other ids return false with nothing changed.
    if (variableId != BR.viewModel) return false;
    setViewModel((RegistrationViewModel) value);
    return true;
  }
}

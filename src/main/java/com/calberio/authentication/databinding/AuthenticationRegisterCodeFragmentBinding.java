/*
 * Binds the phone-and-code step of registration: the phone and code items of
 * RegistrationViewModel, plus buttons that send and confirm the code. The credentials and profile
 * bindings take the same view model type.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.register.RegistrationViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_register_code_fragment; variable viewModel. */
public class AuthenticationRegisterCodeFragmentBinding extends ProfileFormBinding {
  public final TextInputLayout registerPhone;
  public final TextInputLayout registerCode;
  public final View registerSendCode;
  public final View registerConfirmCode;

  AuthenticationRegisterCodeFragmentBinding(View root) {
    super(root);
    registerPhone = root.findViewById(R.id.register_phone);
    registerCode = root.findViewById(R.id.register_code);
    registerSendCode = root.findViewById(R.id.register_send_code);
    registerConfirmCode = root.findViewById(R.id.register_confirm_code);
  }

  public static AuthenticationRegisterCodeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationRegisterCodeFragmentBinding(inflate(inflater, R.layout.authentication_register_code_fragment, parent, attachToParent));
  }

  /**
   * Here the phone is a full form item, unlike on the change-phone screen, so its hint comes from
   * a string id.
   */
  public void setViewModel(RegistrationViewModel viewModel) {
    field(registerPhone, viewModel.getPhone());
    field(registerCode, viewModel.getCode());
    registerSendCode.setOnClickListener(v -> viewModel.sendCode());
    registerConfirmCode.setOnClickListener(v -> viewModel.confirmCode());
    // Null means no error text view; only the view model's toasts are shown, and they need the
    // lifecycle owner set beforehand.
    messages(viewModel, null);
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Returns false for other ids without touching the view model.
    if (variableId != BR.viewModel) return false;
    setViewModel((RegistrationViewModel) value);
    return true;
  }
}

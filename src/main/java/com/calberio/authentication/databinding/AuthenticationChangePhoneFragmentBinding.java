/*
 * Binds the phone change screen: the phone item's number and error, the code item, a button that
 * asks the view model to send a code, and a button that validates it.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.profile.phone.ChangePhoneForm;
import com.calberio.authentication.ui.profile.phone.UpdatePhoneViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_change_phone_fragment; variable viewModel. */
public class AuthenticationChangePhoneFragmentBinding extends ProfileFormBinding {
  public final TextInputLayout phoneField;
  public final View btnSendCode;
  public final TextInputLayout codeField;
  public final View btnConfirmCode;

  /**
   * Each id must be in the layout, since setViewModel uses all four views.
   */
  AuthenticationChangePhoneFragmentBinding(View root) {
    super(root);
    phoneField = root.findViewById(R.id.phone_field);
    btnSendCode = root.findViewById(R.id.btn_send_code);
    codeField = root.findViewById(R.id.code_field);
    btnConfirmCode = root.findViewById(R.id.btn_confirm_code);
  }

  public static AuthenticationChangePhoneFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationChangePhoneFragmentBinding(inflate(inflater, R.layout.authentication_change_phone_fragment, parent, attachToParent));
  }

  public void setViewModel(UpdatePhoneViewModel viewModel) {
    ChangePhoneForm form = viewModel.getForm();
    // Uses the text-and-error overload rather than a form item, so this field gets no hint from a
    // string id and keeps the layout's hint.
    field(phoneField, form.getPhone().getNumber(), form.getPhone().getHasError());
    field(codeField, form.getCode());
    btnSendCode.setOnClickListener(v -> viewModel.requestCode());
    btnConfirmCode.setOnClickListener(v -> viewModel.validate());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Other ids return false with nothing changed; a value of another type throws at the cast.
    if (variableId != BR.viewModel) return false;
    setViewModel((UpdatePhoneViewModel) value);
    return true;
  }
}

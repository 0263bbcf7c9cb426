/*
 * Binds the address form's three items to their input fields and the save button to the view
 * model's change call. The base class keeps each text in sync both ways and shows each item's
 * error on its field.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.profile.address.ChangeAddressForm;
import com.calberio.authentication.ui.profile.address.ChangeAddressViewModel;
import com.calberio.webservice.actions.BR;
import com.google.android.material.textfield.TextInputLayout;

/** Hand-written binding of layout/authentication_change_address_fragment; variable viewModel. */
public class AuthenticationChangeAddressFragmentBinding extends ProfileFormBinding {
  public final TextInputLayout addressField;
  public final TextInputLayout postalCodeField;
  public final TextInputLayout cityField;
  public final View btnSave;
  public final View btnCancel;

  /**
   * Each id must exist in the layout: findViewById gives null otherwise, and setViewModel calls
   * into each text field and the save button.
   */
  AuthenticationChangeAddressFragmentBinding(View root) {
    super(root);
    addressField = root.findViewById(R.id.address_field);
    postalCodeField = root.findViewById(R.id.postal_code_field);
    cityField = root.findViewById(R.id.city_field);
    btnSave = root.findViewById(R.id.btn_save);
    btnCancel = root.findViewById(R.id.btn_cancel);
  }

  public static AuthenticationChangeAddressFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationChangeAddressFragmentBinding(inflate(inflater, R.layout.authentication_change_address_fragment, parent, attachToParent));
  }

  /**
   * Each hint comes from the item's string id. A second call registers the three fields again in
   * the base's lists and adds their watchers again.
   */
  public void setViewModel(ChangeAddressViewModel viewModel) {
    ChangeAddressForm form = viewModel.getForm();
    field(addressField, form.getAddress());
    field(postalCodeField, form.getPostalCode());
    field(cityField, form.getCity());
    btnSave.setOnClickListener(v -> viewModel.change());
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any other variable id is refused with false. A value of another type throws
    // ClassCastException at the cast.
    if (variableId != BR.viewModel) return false;
    setViewModel((ChangeAddressViewModel) value);
    return true;
  }
}

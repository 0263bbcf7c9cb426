package com.calberio.authentication.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.calberio.authentication.R;
import com.calberio.authentication.ui.common.BaseViewModel;
import com.calberio.authentication.ui.common.views.FormItem;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Base of the profile screens' hand-written data bindings: texts bound both ways to fields, errors shown on them. */
public abstract class ProfileFormBinding extends ViewDataBinding {
  private final List<TextInputLayout> fields = new ArrayList<>();
  private final List<ObservableField<String>> texts = new ArrayList<>();
  private final List<ObservableInt> errors = new ArrayList<>();
  private boolean dirty;

  ProfileFormBinding(View root) {
    // There is no component and there are zero local observable fields, matching onFieldChange
    // returning false.
    super(null, root, 0);
  }

  static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the view returns the layout's own root.
    // inflate(..., true) would return the parent.
    View root = inflater.inflate(layout, parent, false);
    if (attachToParent) parent.addView(root);
    return root;
  }

  /** Binds [text] both ways to the field's EditText and shows [error] (a string id) on the field. */
  final void field(TextInputLayout field, ObservableField<String> text, ObservableInt error) {
    // Each field gets its own callback on both its text and its error; any change rebinds the
    // whole form.
    Rebind rebind = new Rebind(this);
    text.addOnPropertyChangedCallback(rebind);
    error.addOnPropertyChangedCallback(rebind);
    // The three lists stay index-aligned: entry i of each belongs to the same field.
    fields.add(field);
    texts.add(text);
    errors.add(error);
    field.getEditText().addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override public void afterTextChanged(Editable s) {
        // The equals check ends the loop with executeBindings. ObservableField.set compares by
        // reference, so an equal new String would notify again.
        if (!s.toString().equals(text.get())) text.set(s.toString());
      }
    });
    // This shows the current values on the next pass, before anything has changed.
    invalidateAll();
  }

  final void field(TextInputLayout field, FormItem item) {
    // The hint is resolved once from a string id and does not follow later changes.
    field.setHint(field.getContext().getString(item.getHint()));
    field(field, item.getContent(), item.getHasError());
  }

  /** Shows the view model's error text in [errorView] (when given) and its toasts. */
  final void messages(BaseViewModel viewModel, TextView errorView) {
    // getLifecycleOwner() must be set already, because observe cannot take a null owner.
    if (errorView != null) viewModel.getError().observe(getLifecycleOwner(), errorView::setText);
    viewModel.getToast().observe(getLifecycleOwner(), event -> {
      Integer text = event.getContentIfNotHandled();
      // A null content is skipped, so no empty toast appears.
      if (text != null) Toast.makeText(getRoot().getContext(), text, Toast.LENGTH_SHORT).show();
    });
  }

  /** No local fields are registered: the fields rebind through [Rebind]. */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Rebinds on any change of a field's text or error. Holds the binding weakly, as updateRegistration's listeners
   * do (the fragment holds the binding), so a form outliving the views does not keep them; once the binding is
   * gone the callback removes itself.
   */
  private static final class Rebind extends Observable.OnPropertyChangedCallback {
    private final WeakReference<ProfileFormBinding> binding;

    Rebind(ProfileFormBinding binding) {
      this.binding = new WeakReference<>(binding);
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      ProfileFormBinding target = binding.get();
      // The binding has been collected, so this callback removes itself, and later changes cost
      // nothing.
      if (target == null) sender.removeOnPropertyChangedCallback(this);
      else target.invalidateAll();
    }
  }

  @Override
  protected void executeBindings() {
    // dirty is cleared before the loop, so a change made while binding marks the form dirty again
    // instead of being lost.
    dirty = false;
    for (int i = 0; i < fields.size(); i++) {
      EditText edit = fields.get(i).getEditText();
      // A null text shows as an empty field.
      String text = texts.get(i).get() == null ? "" : texts.get(i).get();
      // setText only runs on a difference. It resets the cursor and fires the watcher above.
      if (!text.contentEquals(edit.getText())) edit.setText(text);
      int error = errors.get(i).get();
      // form_empty_error clears the field's error. Every other value must be a string id;
      // getString throws on an unknown one, such as 0.
      fields.get(i).setError(error == R.string.form_empty_error ? null : getRoot().getContext().getString(error));
    }
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    // requestRebind schedules executeBindings rather than running it now, so several changes in a
    // row bind once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // executePendingBindings runs executeBindings only while this reports true.
    return dirty;
  }
}

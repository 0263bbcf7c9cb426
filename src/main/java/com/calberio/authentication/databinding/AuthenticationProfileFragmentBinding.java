/*
 * Finds the profile screen's scroll view and card list for the caller to fill. It registers no
 * fields, so the base's rebinds have nothing to write.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calberio.authentication.R;

/** Hand-written binding of layout/authentication_profile_fragment (no variables). */
public class AuthenticationProfileFragmentBinding extends ProfileFormBinding {
  public final NestedScrollView rootScrollView;
  public final RecyclerView profileCardsRecycler;

  AuthenticationProfileFragmentBinding(View root) {
    super(root);
    rootScrollView = root.findViewById(R.id.profile_root_scroll_view);
    profileCardsRecycler = root.findViewById(R.id.profile_cards_recycler);
  }

  /**
   * With attachToParent true, parent must be non-null, because the base adds the view to it.
   */
  public static AuthenticationProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new AuthenticationProfileFragmentBinding(inflate(inflater, R.layout.authentication_profile_fragment, parent, attachToParent));
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Every variable id is refused: setting any variable returns false and changes nothing.
    return false;
  }
}

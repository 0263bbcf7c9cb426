/*
 * Holds the documents screen's root frame, loader and list, each found by id once in bind. inflate
 * never attaches through the inflater: it adds the root to the parent itself when asked, then
 * passes the root to bind, which checks each child in turn.
 */
package com.calberio.authentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calberio.authentication.R;

public final class UserProfileDocumentsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView recycler;

  private UserProfileDocumentsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar loader, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.loader = loader;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileDocumentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the inflated root itself is returned rather
    // than the parent.
    View root = inflater.inflate(R.layout.user_profile_documents_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserProfileDocumentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any missing view break straight to the error, with id naming that
    // view.
    missingId: {
      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Example: the loader is found but the recycler is absent. id now holds R.id.recycler, the
      // break skips the return, and the exception names that resource.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new UserProfileDocumentsFragmentBinding((FrameLayout) rootView, loader, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

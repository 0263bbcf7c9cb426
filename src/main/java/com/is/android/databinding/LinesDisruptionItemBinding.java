/*
 * Binds the views of the lines-disruption item layout to typed final fields, so callers reach them
 * without repeated lookups. inflate adds the layout's views to a given parent and then hands that
 * parent to bind, which finds each required child by id in a fixed order. An instance is created
 * only after all eight lookups succeed, so every public view field is non-null; if any lookup
 * fails, bind throws instead of returning a partial binding.
 */
package com.is.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.is.android.R;
import com.is.android.components.layouts.modeline.ModesLinesFlowLayout;

import java.util.Objects;

public final class LinesDisruptionItemBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; on the inflate path it is the caller's parent
   * rather than a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ModesLinesFlowLayout affectedLinesFlowLayout;

  @NonNull
  public final LinearLayout affectedLinesLayout;

  @NonNull
  public final TextView disruptionDate;

  @NonNull
  public final LinearLayout disruptionInfoLayout;

  @NonNull
  public final ImageView disruptionOnlyIcon;

  @NonNull
  public final TextView disruptionText;

  @NonNull
  public final TextView disruptionTitle;

  @NonNull
  public final MaterialButton showHideLinesButton;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null.
   */
  private LinesDisruptionItemBinding(@NonNull View rootView,
      @NonNull ModesLinesFlowLayout affectedLinesFlowLayout,
      @NonNull LinearLayout affectedLinesLayout, @NonNull TextView disruptionDate,
      @NonNull LinearLayout disruptionInfoLayout, @NonNull ImageView disruptionOnlyIcon,
      @NonNull TextView disruptionText, @NonNull TextView disruptionTitle,
      @NonNull MaterialButton showHideLinesButton) {
    this.rootView = rootView;
    this.affectedLinesFlowLayout = affectedLinesFlowLayout;
    this.affectedLinesLayout = affectedLinesLayout;
    this.disruptionDate = disruptionDate;
    this.disruptionInfoLayout = disruptionInfoLayout;
    this.disruptionOnlyIcon = disruptionOnlyIcon;
    this.disruptionText = disruptionText;
    this.disruptionTitle = disruptionTitle;
    this.showHideLinesButton = showHideLinesButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinesDisruptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a message naming the parameter, because the views are attached to parent
    // and parent is then searched.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflated views become children of parent at
    // once, which is why parent, not the returned view, is passed on to bind.
    inflater.inflate(R.layout.lines_disruption_item, parent);
    return bind(parent);
  }

  @NonNull
  public static LinesDisruptionItemBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view; for example, if the first
      // two are found but disruption_date is absent, the block exits with id set to
      // R.id.disruption_date.
      id = R.id.affected_lines_flow_layout;
      ModesLinesFlowLayout affectedLinesFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (affectedLinesFlowLayout == null) {
        break missingId;
      }

      id = R.id.affected_lines_layout;
      LinearLayout affectedLinesLayout = ViewBindings.findChildViewById(rootView, id);
      if (affectedLinesLayout == null) {
        break missingId;
      }

      id = R.id.disruption_date;
      TextView disruptionDate = ViewBindings.findChildViewById(rootView, id);
      if (disruptionDate == null) {
        break missingId;
      }

      id = R.id.disruption_info_layout;
      LinearLayout disruptionInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (disruptionInfoLayout == null) {
        break missingId;
      }

      id = R.id.disruption_only_icon;
      ImageView disruptionOnlyIcon = ViewBindings.findChildViewById(rootView, id);
      if (disruptionOnlyIcon == null) {
        break missingId;
      }

      id = R.id.disruption_text;
      TextView disruptionText = ViewBindings.findChildViewById(rootView, id);
      if (disruptionText == null) {
        break missingId;
      }

      id = R.id.disruption_title;
      TextView disruptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (disruptionTitle == null) {
        break missingId;
      }

      id = R.id.show_hide_lines_button;
      MaterialButton showHideLinesButton = ViewBindings.findChildViewById(rootView, id);
      if (showHideLinesButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups have returned non-null views.
      return new LinesDisruptionItemBinding(rootView, affectedLinesFlowLayout, affectedLinesLayout,
          disruptionDate, disruptionInfoLayout, disruptionOnlyIcon, disruptionText, disruptionTitle,
          showHideLinesButton);
    }
    // Reached only through a break; turns the missing id into its resource name so the exception
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a bottom-sheet layout of three buttons inside two ConstraintLayouts. bind looks up
 * cancelButton, firstButton, parentLayout and secondButton by id in that order and throws a
 * NullPointerException naming the first one that is absent. rootLayout is not looked up: it is the
 * root view itself, so rootLayout and getRoot() return the same object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ThreeButtonBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Same object as rootView; it is set from the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton secondButton;

  private ThreeButtonBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton firstButton,
      @NonNull ConstraintLayout parentLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton secondButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.firstButton = firstButton;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeButtonBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeButtonBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the call returns the new root for bind; the parent is used only to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.three_button_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // id is reassigned before every lookup, so after a break it still names the view that was
    // missing.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.firstButton;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // No id is set for this step because it cannot fail a lookup; a wrong root type throws
      // ClassCastException instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.secondButton;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      return new ThreeButtonBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, firstButton, parentLayout, rootLayout, secondButton);
    }
    // For example, a missing firstButton produces a message naming its resource, since
    // cancelButton was already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

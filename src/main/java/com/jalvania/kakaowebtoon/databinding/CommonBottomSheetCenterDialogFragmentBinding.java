/*
 * Connects the centered confirm dialog layout to typed fields: two buttons, a title, a description
 * and an inner parentLayout, with the root ConstraintLayout also exposed as rootLayout. inflate
 * builds the view tree and always passes it to bind. bind looks up each child in a fixed order and
 * passes them to the private constructor, so a returned binding has every field set. A child that
 * cannot be found ends bind with a NullPointerException naming its resource.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommonBottomSheetCenterDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  /**
   * A child found by id, unlike rootLayout, which is the root view itself.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * The same object as rootView and as getRoot's result; bind assigns it through a cast, not a
   * search.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CommonBottomSheetCenterDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull AppCompatTextView descriptionTextView, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.descriptionTextView = descriptionTextView;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomSheetCenterDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomSheetCenterDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so parent only supplies the root's layout params.
    // If attachToParent is true, parent must not be null, because addView is then called on it.
    View root = inflater.inflate(R.layout.common_bottom_sheet_center_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomSheetCenterDialogFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The lookup order is cancelButton, confirmButton, descriptionTextView, parentLayout, then
    // titleTextView. Any null result breaks straight to the throw, so later views are not checked.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here. That happens only
      // after the first four lookups succeed and before titleTextView is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CommonBottomSheetCenterDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, confirmButton, descriptionTextView, parentLayout, rootLayout, titleTextView);
    }
    // The message names one id only. For example, with both confirmButton and titleTextView
    // missing, it names confirmButton, because confirmButton is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the radio-choice bottom sheet layout, so callers never look
 * them up by id themselves. Both inflate overloads inflate the layout and pass the result to bind.
 * bind checks each required child in a fixed order and builds the instance, and it can also be
 * called directly on a view inflated elsewhere. The root view also fills the rootLayout field, so
 * getRoot() and rootLayout return the same object. An instance holds only final view references
 * and keeps no other state.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.CustomMaxHeightNestedScrollView;

public final class CommonRadioBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind stores the same object in rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CustomMaxHeightNestedScrollView radioScroll;

  /**
   * Not a child lookup: bind fills this with the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private CommonRadioBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBackground, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull ConstraintLayout parentLayout,
      @NonNull RadioGroup radioGroup, @NonNull CustomMaxHeightNestedScrollView radioScroll,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView subTitleTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.parentLayout = parentLayout;
    this.radioGroup = radioGroup;
    this.radioScroll = radioScroll;
    this.rootLayout = rootLayout;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRadioBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRadioBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root. Attaching is done separately below, so bind
    // always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.common_radio_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRadioBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written. Only the first missing view is reported, and the views
    // after it are not checked. When every lookup succeeds, the method returns from inside the
    // block, so the lines after it run only after a break.
    missingId: {
      id = R.id.bottomBackground;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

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

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioScroll;
      CustomMaxHeightNestedScrollView radioScroll = ViewBindings.findChildViewById(rootView, id);
      if (radioScroll == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The same root is cast again for the private field, so rootView and rootLayout end up as
      // one object.
      return new CommonRadioBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          bottomBackground, cancelButton, confirmButton, parentLayout, radioGroup, radioScroll,
          rootLayout, subTitleTextView, titleTextView);
    }
    // For example, if confirmButton is absent, id still holds R.id.confirmButton when the block
    // exits. getResourceName turns it into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

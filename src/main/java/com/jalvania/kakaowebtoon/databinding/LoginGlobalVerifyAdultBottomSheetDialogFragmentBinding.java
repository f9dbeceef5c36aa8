/*
 * Binds the adult verification bottom sheet layout, a ConstraintLayout root with buttons, a
 * DatePicker, divider, titles and a nested ConstraintLayout. inflate builds the tree from
 * login_global_verify_adult_bottom_sheet_dialog_fragment and passes its root to bind. bind finds
 * each child by id in declaration order, except rootLayout, which is the root itself. Any missing
 * id makes bind throw a NullPointerException naming the first one not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final View dividerView;

  /**
   * Nested ConstraintLayout found by id under the root, unlike rootLayout, which is the root.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Same object as rootView and getRoot(), since bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBackground, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull DatePicker datePicker,
      @NonNull View dividerView, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView subTitleTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.datePicker = datePicker;
    this.dividerView = dividerView;
    this.parentLayout = parentLayout;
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
  public static LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; with attachToParent true the root is added by hand, so
   * parent must not be null.
   */
  @NonNull
  public static LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_global_verify_adult_bottom_sheet_dialog_fragment,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // bottomBackground and dividerView are plain View, so only a missing id can stop their
    // lookups, while the typed ones also throw ClassCastException on a class mismatch.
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

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // No lookup here, so id is left at R.id.parentLayout; it is overwritten before the next
      // check, so a later failure still reports the right id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      // If subTitleTextView and titleTextView are both missing, the block is left at
      // subTitleTextView and the message names it, not titleTextView.
      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; rootLayout and the root argument are the
      // same ConstraintLayout.
      return new LoginGlobalVerifyAdultBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          bottomBackground, cancelButton, confirmButton, datePicker, dividerView, parentLayout,
          rootLayout, subTitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

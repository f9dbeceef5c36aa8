/*
 * Binds the radio_button_bottom_sheet_dialog layout, whose root is itself the only bound view, so
 * bind makes no child lookups. The given view is cast to RadioButton and serves as both getRoot
 * and bottomSheetRadioButton.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class RadioButtonBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton bottomSheetRadioButton;

  private RadioButtonBottomSheetDialogBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton bottomSheetRadioButton) {
    this.rootView = rootView;
    this.bottomSheetRadioButton = bottomSheetRadioButton;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioButtonBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_button_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java. Without this check, a null root would produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root. A root of any other type throws ClassCastException
    // here.
    RadioButton bottomSheetRadioButton = (RadioButton) rootView;

    return new RadioButtonBottomSheetDialogBinding((RadioButton) rootView, bottomSheetRadioButton);
  }
}

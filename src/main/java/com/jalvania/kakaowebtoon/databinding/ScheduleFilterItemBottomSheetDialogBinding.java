/*
 * Binds the schedule_filter_item_bottom_sheet_dialog layout, whose whole content is a single
 * DrawableCenterButton. The binding therefore holds only that root, and bind performs no child
 * lookups.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

public final class ScheduleFilterItemBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final DrawableCenterButton rootView;

  private ScheduleFilterItemBottomSheetDialogBinding(@NonNull DrawableCenterButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawableCenterButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleFilterItemBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleFilterItemBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the button itself. addView then attaches it when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.schedule_filter_item_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleFilterItemBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Null is rejected here because the cast below would let null through and store it as the
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a DrawableCenterButton.
    return new ScheduleFilterItemBottomSheetDialogBinding((DrawableCenterButton) rootView);
  }
}

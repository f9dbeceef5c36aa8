/*
 * Wraps the vertical viewer's top offset layout, which binds no child views, so only the root is
 * kept. inflate inflates the layout and passes the root to bind, which rejects null and casts the
 * root to ConstraintLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class ViewerVerticalTopOffsetViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewerVerticalTopOffsetViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalTopOffsetViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalTopOffsetViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides LayoutParams without attaching; the branch below adds the root on
    // request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_vertical_top_offset_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalTopOffsetViewHolderBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unnoticed, since there are no child lookups, so this
    // check makes it fail at once with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a ConstraintLayout throws ClassCastException here.
    return new ViewerVerticalTopOffsetViewHolderBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps an item layout whose whole tree is one FrameLayout, exposing only that root through
 * getRoot(). The inflate overloads inflate the layout, optionally attach it, and pass the root to
 * bind. Since no child is looked up, bind only rejects a null root and casts.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleGlobalAdItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MainScheduleGlobalAdItemViewHolderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleGlobalAdItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleGlobalAdItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the returned view is this layout's FrameLayout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.main_schedule_global_ad_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleGlobalAdItemViewHolderBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding a null root would be
    // returned instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child IDs are required, so this bind never reports a missing view. A root that is not a
    // FrameLayout fails the cast.
    return new MainScheduleGlobalAdItemViewHolderBinding((FrameLayout) rootView);
  }
}

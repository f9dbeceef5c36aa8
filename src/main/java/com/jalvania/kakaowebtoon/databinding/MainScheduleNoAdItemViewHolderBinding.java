/*
 * Wraps an item layout consisting of a single Space view with no children, exposing it through
 * getRoot(). The inflate overloads inflate the layout, optionally add it to a parent, and then
 * call bind. bind only guards against a null root and casts it to Space.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleNoAdItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private MainScheduleNoAdItemViewHolderBinding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleNoAdItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleNoAdItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the Space root itself is returned and passed to bind.
    View root = inflater.inflate(R.layout.main_schedule_no_ad_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleNoAdItemViewHolderBinding bind(@NonNull View rootView) {
    // A null cast would succeed silently in Java, so this check is what stops a binding with a
    // null root from being returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no child IDs to resolve, so failure here is limited to a null root or a root that
    // is not a Space.
    return new MainScheduleNoAdItemViewHolderBinding((Space) rootView);
  }
}

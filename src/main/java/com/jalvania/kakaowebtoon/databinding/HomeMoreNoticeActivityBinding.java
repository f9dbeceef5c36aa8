/*
 * Binds the home_more_notice_activity layout, whose root FrameLayout is the only view the binding
 * holds. The inflate overloads inflate that layout and pass its root to bind, which does no lookup
 * and reuses the root for both fields.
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

public final class HomeMoreNoticeActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homeNoticeContainerLayout;

  private HomeMoreNoticeActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homeNoticeContainerLayout) {
    this.rootView = rootView;
    this.homeNoticeContainerLayout = homeNoticeContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMoreNoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMoreNoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_more_notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMoreNoticeActivityBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root fails here with the message rootView instead of at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Container and root are one object, so a root of another type throws ClassCastException here.
    FrameLayout homeNoticeContainerLayout = (FrameLayout) rootView;

    return new HomeMoreNoticeActivityBinding((FrameLayout) rootView, homeNoticeContainerLayout);
  }
}

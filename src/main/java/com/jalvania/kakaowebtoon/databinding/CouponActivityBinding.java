/*
 * Gives typed access to a layout whose root is a FrameLayout, also exposed as
 * couponContainerLayout. inflate inflates the layout and passes the root to bind, which only
 * null-checks and casts it, because there are no child views to look up.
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

public final class CouponActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, so this field and getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout couponContainerLayout;

  private CouponActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout couponContainerLayout) {
    this.rootView = rootView;
    this.couponContainerLayout = couponContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the FrameLayout as the returned view, and parent is
    // only attached to below.
    View root = inflater.inflate(R.layout.coupon_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponActivityBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is the only place a null root is
    // rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout couponContainerLayout = (FrameLayout) rootView;

    return new CouponActivityBinding((FrameLayout) rootView, couponContainerLayout);
  }
}

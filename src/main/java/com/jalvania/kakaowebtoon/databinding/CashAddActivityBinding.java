/*
 * Binds R.layout.cash_add_activity, whose root FrameLayout is itself the container view. bind
 * therefore does no child lookups: it checks for null, casts once and stores the same object in
 * both fields.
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

public final class CashAddActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final FrameLayout CashAddContainerLayout;

  private CashAddActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout CashAddContainerLayout) {
    this.rootView = rootView;
    this.CashAddContainerLayout = CashAddContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching happens through addView, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.cash_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAddActivityBinding bind(@NonNull View rootView) {
    // In Java, casting null does not throw. Without this check a null root would be stored in both
    // fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout CashAddContainerLayout = (FrameLayout) rootView;

    return new CashAddActivityBinding((FrameLayout) rootView, CashAddContainerLayout);
  }
}

/*
 * View binding for a layout whose root is an IndicatorView with no bound children, so the binding
 * carries only that root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.smarttab.IndicatorView;

public final class OnboardingIndicatorBinding implements ViewBinding {
  @NonNull
  private final IndicatorView rootView;

  private OnboardingIndicatorBinding(@NonNull IndicatorView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IndicatorView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root its layout params. addView runs only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingIndicatorBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root would otherwise pass the cast and produce a binding that
    // holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root element is not an IndicatorView.
    return new OnboardingIndicatorBinding((IndicatorView) rootView);
  }
}

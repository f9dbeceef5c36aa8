/*
 * Wraps a layout whose root is a MaxWidthFrameLayout and exposes no child views, so the binding
 * only carries that root through getRoot.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.MaxWidthFrameLayout;

public final class MoreLoadingViewHolderBinding implements ViewBinding {
  @NonNull
  private final MaxWidthFrameLayout rootView;

  private MoreLoadingViewHolderBinding(@NonNull MaxWidthFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaxWidthFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreLoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is unattached; the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.more_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreLoadingViewHolderBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView, and casting null succeeds.
    // This check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException.
    return new MoreLoadingViewHolderBinding((MaxWidthFrameLayout) rootView);
  }
}

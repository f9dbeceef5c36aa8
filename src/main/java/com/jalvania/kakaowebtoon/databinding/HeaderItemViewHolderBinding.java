/*
 * Wraps a header item layout whose only referenced view is its CoordinatorLayout root. inflate
 * builds it from R.layout.header_item_view_holder, bind casts and stores it, and getRoot is the
 * only way into the tree.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class HeaderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private HeaderItemViewHolderBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.header_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderItemViewHolderBinding bind(@NonNull View rootView) {
    // This explicit null check throws a NullPointerException naming the argument before the cast;
    // a non-null root that is not a CoordinatorLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HeaderItemViewHolderBinding((CoordinatorLayout) rootView);
  }
}

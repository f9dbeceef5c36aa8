/*
 * Binds the home_preview_fragment layout, whose ConstraintLayout root doubles as
 * previewContainerLayout. Inflation goes through bind like every other path, and bind performs no
 * id lookup, so no missing-view error can arise. bind only rejects a null root and needs the root
 * to be a ConstraintLayout.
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

public final class HomePreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout previewContainerLayout;

  private HomePreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout previewContainerLayout) {
    this.rootView = rootView;
    this.previewContainerLayout = previewContainerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePreviewFragmentBinding bind(@NonNull View rootView) {
    // Explicit null guard, giving NullPointerException with the message rootView rather than
    // failing inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields reference the same view; a root of another type throws ClassCastException here.
    ConstraintLayout previewContainerLayout = (ConstraintLayout) rootView;

    return new HomePreviewFragmentBinding((ConstraintLayout) rootView, previewContainerLayout);
  }
}

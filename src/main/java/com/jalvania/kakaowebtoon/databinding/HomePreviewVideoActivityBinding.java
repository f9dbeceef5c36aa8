/*
 * Binds the home_preview_video_activity layout, a single FrameLayout root that is also exposed as
 * fragmentContainerLayout. The inflate overloads inflate the layout detached, optionally add it to
 * the parent, and pass the root to bind. bind looks up no child ids and so never reports a missing
 * view.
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

public final class HomePreviewVideoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerLayout;

  private HomePreviewVideoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainerLayout) {
    this.rootView = rootView;
    this.fragmentContainerLayout = fragmentContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePreviewVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePreviewVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root itself; attachToParent true then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.home_preview_video_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePreviewVideoActivityBinding bind(@NonNull View rootView) {
    // A null root is refused up front with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root that is not a FrameLayout throws ClassCastException here.
    FrameLayout fragmentContainerLayout = (FrameLayout) rootView;

    return new HomePreviewVideoActivityBinding((FrameLayout) rootView, fragmentContainerLayout);
  }
}

/*
 * Wraps the FrameLayout root of the viewer_alive_data_view_holder layout, which exposes no child
 * views, so callers get a typed root from getRoot. Both inflate overloads build the view and end
 * in bind, which can also wrap a view inflated elsewhere.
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

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerAliveDataViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewerAliveDataViewHolderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerAliveDataViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerAliveDataViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater builds layout params for it. Attaching happens
    // separately below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.viewer_alive_data_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerAliveDataViewHolderBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, and a root of any other class fails the
    // FrameLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewerAliveDataViewHolderBinding((FrameLayout) rootView);
  }
}

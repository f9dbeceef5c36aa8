/*
 * Binds a layout whose only named view is its root FrameLayout. inflate inflates the layout and
 * calls bind. bind does no child lookup, so rootView and autoPayInfoActivityContainer refer to the
 * same FrameLayout.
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

public final class AutoPayInfoActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout autoPayInfoActivityContainer;

  private AutoPayInfoActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout autoPayInfoActivityContainer) {
    this.rootView = rootView;
    this.autoPayInfoActivityContainer = autoPayInfoActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoPayInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoPayInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the FrameLayout root is what bind receives; attaching to a non-null
    // parent happens on the next lines.
    View root = inflater.inflate(R.layout.auto_pay_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoPayInfoActivityBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, and casting null succeeds in Java. Without this
    // check, a null root would yield a binding holding null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FrameLayout; the container field is
    // that root itself.
    FrameLayout autoPayInfoActivityContainer = (FrameLayout) rootView;

    return new AutoPayInfoActivityBinding((FrameLayout) rootView, autoPayInfoActivityContainer);
  }
}

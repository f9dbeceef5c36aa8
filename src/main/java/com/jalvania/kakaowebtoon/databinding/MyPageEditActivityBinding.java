/*
 * Wraps the my_page_edit_activity layout, whose root FrameLayout is its only bound view. The
 * inflate overloads build that tree and hand the root to bind. bind casts the root and stores it
 * twice: once as the view returned by getRoot and once as myPageEditActivityContainer.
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

public final class MyPageEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout myPageEditActivityContainer;

  private MyPageEditActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout myPageEditActivityContainer) {
    this.rootView = rootView;
    this.myPageEditActivityContainer = myPageEditActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPageEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_page_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPageEditActivityBinding bind(@NonNull View rootView) {
    // Checked by hand despite the NonNull annotation, which gives an exception that names the
    // argument. The cast below throws if the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout myPageEditActivityContainer = (FrameLayout) rootView;

    return new MyPageEditActivityBinding((FrameLayout) rootView, myPageEditActivityContainer);
  }
}

/*
 * Wraps the my_page_detail_activity layout, a single FrameLayout root, in a binding. inflate
 * builds the layout and calls bind. bind uses the root itself as the container, so getRoot and
 * myPageDetailActivityContainer return one and the same view.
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

public final class MyPageDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout myPageDetailActivityContainer;

  private MyPageDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout myPageDetailActivityContainer) {
    this.rootView = rootView;
    this.myPageDetailActivityContainer = myPageDetailActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPageDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPageDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and attached afterwards, so bind receives the FrameLayout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.my_page_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPageDetailActivityBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a NullPointerException whose message is rootView. A
    // non-null root of another class passes this check but fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout myPageDetailActivityContainer = (FrameLayout) rootView;

    return new MyPageDetailActivityBinding((FrameLayout) rootView, myPageDetailActivityContainer);
  }
}

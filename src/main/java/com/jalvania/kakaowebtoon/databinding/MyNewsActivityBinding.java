/*
 * Holds typed references to the views of the my_news_activity layout, whose root FrameLayout is
 * also its only named view. Both inflate overloads build that layout and hand the root to bind,
 * which wraps it. Callers keep the returned binding and reach the tree through getRoot or
 * myNewsActivityContainer.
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

public final class MyNewsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout myNewsActivityContainer;

  private MyNewsActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout myNewsActivityContainer) {
    this.rootView = rootView;
    // Both fields point to the same FrameLayout object, because bind passes the root in for each
    // of them.
    this.myNewsActivityContainer = myNewsActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent.
    // That root is what bind must receive.
    View root = inflater.inflate(R.layout.my_news_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewsActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout myNewsActivityContainer = (FrameLayout) rootView;

    return new MyNewsActivityBinding((FrameLayout) rootView, myNewsActivityContainer);
  }
}

/*
 * Inflates the news header item layout. The binding exposes only the FrameLayout root and looks up
 * no child views, so bind has no id to check.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnevik.kakaowebtoon.customview.R;

public final class NewsHeaderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NewsHeaderItemViewHolderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params here. When attachToParent is true the root is added to
    // it, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.news_header_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHeaderItemViewHolderBinding bind(@NonNull View rootView) {
    // With no children to check, a null root is the only case reported here, with the message
    // "rootView". A root that is not a FrameLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewsHeaderItemViewHolderBinding((FrameLayout) rootView);
  }
}

/*
 * Wraps the gidamoo_news_edit_activity layout, whose root FrameLayout is also the only exposed
 * container, so getRoot and gidamooNewsEditActivityContainer return the same object. The inflate
 * overloads inflate the layout and hand it to bind, which looks up no children and only checks and
 * casts the root.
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

public final class GidamooNewsEditActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gidamooNewsEditActivityContainer;

  private GidamooNewsEditActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gidamooNewsEditActivityContainer) {
    this.rootView = rootView;
    this.gidamooNewsEditActivityContainer = gidamooNewsEditActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GidamooNewsEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gidamoo_news_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsEditActivityBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException named after the parameter, before the cast.
    // A non-null root that is not a FrameLayout fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout gidamooNewsEditActivityContainer = (FrameLayout) rootView;

    return new GidamooNewsEditActivityBinding((FrameLayout) rootView,
        gidamooNewsEditActivityContainer);
  }
}

/*
 * Wraps the gift activity layout, whose root is a CoordinatorLayout, in an object holding typed
 * references to its views. The inflate overloads build the view tree and pass it to bind, which
 * casts the root and creates the instance; getRoot returns that same root.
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

public final class GiftActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind assigns the one cast root to both fields.
   */
  @NonNull
  public final CoordinatorLayout giftActivityContainerLayout;

  private GiftActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout giftActivityContainerLayout) {
    this.rootView = rootView;
    this.giftActivityContainerLayout = giftActivityContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below lets a non-null parent supply layout params while
    // this class does the addView; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gift_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here; a root that is not a CoordinatorLayout throws
    // ClassCastException at this cast.
    CoordinatorLayout giftActivityContainerLayout = (CoordinatorLayout) rootView;

    return new GiftActivityBinding((CoordinatorLayout) rootView, giftActivityContainerLayout);
  }
}

/*
 * Binds R.layout.cash_friends_activity, whose root FrameLayout is also the container view exposed
 * as idFragmentContainer. bind does no child lookups: it rejects null, casts the root and stores
 * the same object in both fields.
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

public final class CashFriendsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final FrameLayout idFragmentContainer;

  private CashFriendsActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout idFragmentContainer) {
    this.rootView = rootView;
    this.idFragmentContainer = idFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashFriendsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashFriendsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; with attachToParent true the root is added afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.cash_friends_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashFriendsActivityBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so this check is what stops a null root from being
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout idFragmentContainer = (FrameLayout) rootView;

    return new CashFriendsActivityBinding((FrameLayout) rootView, idFragmentContainer);
  }
}

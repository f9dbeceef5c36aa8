/*
 * Wraps the cash history activity layout, whose root is a FrameLayout, for typed access. Both
 * inflate overloads end in bind, and bind can also be called on a view that already exists.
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

public final class CashHistoryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cashHistoryActivityContainer;

  private CashHistoryActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cashHistoryActivityContainer) {
    this.rootView = rootView;
    this.cashHistoryActivityContainer = cashHistoryActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the root take layout params from that parent without
    // being attached. Attaching is done just below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.cash_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold one object. A root that is not a
    // FrameLayout throws ClassCastException here.
    FrameLayout cashHistoryActivityContainer = (FrameLayout) rootView;

    return new CashHistoryActivityBinding((FrameLayout) rootView, cashHistoryActivityContainer);
  }
}

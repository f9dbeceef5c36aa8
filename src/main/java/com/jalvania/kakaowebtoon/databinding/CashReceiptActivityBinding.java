/*
 * Binds the cash_receipt_activity layout, whose FrameLayout root is also exposed as
 * cashReceiptActivityContainer, so both fields hold the same view. bind looks up no children; it
 * only checks the root for null and casts it.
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

public final class CashReceiptActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root rather than from a child lookup.
   */
  @NonNull
  public final FrameLayout cashReceiptActivityContainer;

  private CashReceiptActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cashReceiptActivityContainer) {
    this.rootView = rootView;
    this.cashReceiptActivityContainer = cashReceiptActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashReceiptActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashReceiptActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.cash_receipt_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashReceiptActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is cast, not looked up, so a root of any other type throws ClassCastException
    // here.
    FrameLayout cashReceiptActivityContainer = (FrameLayout) rootView;

    return new CashReceiptActivityBinding((FrameLayout) rootView, cashReceiptActivityContainer);
  }
}

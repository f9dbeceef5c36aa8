/*
 * Wraps the cash_purchase_padding_view_holder layout; the binding holds only its ConstraintLayout
 * root and no child views. inflate creates the layout and passes it to bind, which does no id
 * lookups, so it can fail only on a null root or a root of another type.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class CashPurchasePaddingViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CashPurchasePaddingViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchasePaddingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashPurchasePaddingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.cash_purchase_padding_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchasePaddingViewHolderBinding bind(@NonNull View rootView) {
    // This check throws a NullPointerException naming rootView before the cast; a root that is not
    // a ConstraintLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CashPurchasePaddingViewHolderBinding((ConstraintLayout) rootView);
  }
}

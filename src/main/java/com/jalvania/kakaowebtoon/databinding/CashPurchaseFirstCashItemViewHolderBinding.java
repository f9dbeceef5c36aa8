/*
 * Binds the cash_purchase_first_cash_item_view_holder layout to six child views: one kept as a
 * plain View and the rest as text views, one of which is a CenterLineTextView. inflate builds the
 * tree and hands its root to bind. bind resolves each child by id, casts it to the declared type
 * and passes all six to the private constructor. Any missing id aborts with a NullPointerException
 * naming it, so every field of a returned binding is non-null.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.CenterLineTextView;

public final class CashPurchaseFirstCashItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so bind stores whatever element carries this id without a cast, and the binding
   * exposes only View methods such as setOnClickListener. Changing the element's class in the
   * layout needs no change here.
   */
  @NonNull
  public final View cashButton;

  @NonNull
  public final AppCompatTextView cashCurrencyTextView;

  @NonNull
  public final AppCompatTextView cashInfoTextView;

  /**
   * Declared as CenterLineTextView. A layout element of a different class makes bind fail with a
   * ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final CenterLineTextView cashOriPriceTextView;

  @NonNull
  public final AppCompatTextView cashPriceTextView;

  @NonNull
  public final AppCompatTextView cashTextView;

  private CashPurchaseFirstCashItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cashButton, @NonNull AppCompatTextView cashCurrencyTextView,
      @NonNull AppCompatTextView cashInfoTextView,
      @NonNull CenterLineTextView cashOriPriceTextView,
      @NonNull AppCompatTextView cashPriceTextView, @NonNull AppCompatTextView cashTextView) {
    this.rootView = rootView;
    this.cashButton = cashButton;
    this.cashCurrencyTextView = cashCurrencyTextView;
    this.cashInfoTextView = cashInfoTextView;
    this.cashOriPriceTextView = cashOriPriceTextView;
    this.cashPriceTextView = cashPriceTextView;
    this.cashTextView = cashTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseFirstCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashPurchaseFirstCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cash_purchase_first_cash_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseFirstCashItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cashButton;
      // This is the only lookup without a cast, so only absence can make it fail.
      View cashButton = ViewBindings.findChildViewById(rootView, id);
      if (cashButton == null) {
        break missingId;
      }

      id = R.id.cashCurrencyTextView;
      AppCompatTextView cashCurrencyTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.cashInfoTextView;
      AppCompatTextView cashInfoTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashInfoTextView == null) {
        break missingId;
      }

      id = R.id.cashOriPriceTextView;
      CenterLineTextView cashOriPriceTextView = (CenterLineTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashOriPriceTextView == null) {
        break missingId;
      }

      id = R.id.cashPriceTextView;
      AppCompatTextView cashPriceTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashPriceTextView == null) {
        break missingId;
      }

      id = R.id.cashTextView;
      AppCompatTextView cashTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four parameters share the
      // AppCompatTextView type, so swapping two of them would still compile but would bind the
      // wrong views.
      return new CashPurchaseFirstCashItemViewHolderBinding((ConstraintLayout) rootView, cashButton,
          cashCurrencyTextView, cashInfoTextView, cashOriPriceTextView, cashPriceTextView,
          cashTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the cash_purchase_item_view_holder layout: the
 * ConstraintLayout root, eight children looked up by id, and cashAddItemContainerLayout, which
 * points at the root itself. inflate builds the layout and hands it to bind, and bind can also be
 * called on a root inflated elsewhere. Each lookup result is assigned to a typed local, so a view
 * with the right id but a different class fails with ClassCastException. The instance keeps no
 * state beyond these final references.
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

public final class CashPurchaseItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind sets it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout cashAddItemContainerLayout;

  @NonNull
  public final View cashButton;

  @NonNull
  public final AppCompatTextView cashCurrencyTextView;

  @NonNull
  public final AppCompatTextView cashInfoTextView;

  @NonNull
  public final CenterLineTextView cashOriPriceTextView;

  @NonNull
  public final AppCompatTextView cashPriceTextView;

  @NonNull
  public final AppCompatTextView cashTextView;

  @NonNull
  public final AppCompatTextView recommendTextView;

  @NonNull
  public final View underLine;

  private CashPurchaseItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cashAddItemContainerLayout, @NonNull View cashButton,
      @NonNull AppCompatTextView cashCurrencyTextView, @NonNull AppCompatTextView cashInfoTextView,
      @NonNull CenterLineTextView cashOriPriceTextView, @NonNull AppCompatTextView cashPriceTextView,
      @NonNull AppCompatTextView cashTextView, @NonNull AppCompatTextView recommendTextView,
      @NonNull View underLine) {
    this.rootView = rootView;
    this.cashAddItemContainerLayout = cashAddItemContainerLayout;
    this.cashButton = cashButton;
    this.cashCurrencyTextView = cashCurrencyTextView;
    this.cashInfoTextView = cashInfoTextView;
    this.cashOriPriceTextView = cashOriPriceTextView;
    this.cashPriceTextView = cashPriceTextView;
    this.cashTextView = cashTextView;
    this.recommendTextView = recommendTextView;
    this.underLine = underLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; parent, if not null, only shapes the root's layout params,
   * and any attaching is done afterwards with addView.
   */
  @NonNull
  public static CashPurchaseItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cash_purchase_item_view_holder, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that want the view
    // attached must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseItemViewHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups run in field order and stop at the first failure, so only one missing view is
    // reported; for example, with cashButton and underLine both missing, the message names
    // cashButton.
    missingId: {
      // This comes from the root without a lookup, so it can never cause the break; a root that is
      // not a ConstraintLayout throws ClassCastException here, before any child is checked.
      ConstraintLayout cashAddItemContainerLayout = (ConstraintLayout) rootView;

      id = R.id.cashButton;
      View cashButton = ViewBindings.findChildViewById(rootView, id);
      if (cashButton == null) {
        break missingId;
      }

      id = R.id.cashCurrencyTextView;
      AppCompatTextView cashCurrencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashCurrencyTextView == null) {
        break missingId;
      }

      id = R.id.cashInfoTextView;
      AppCompatTextView cashInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashInfoTextView == null) {
        break missingId;
      }

      id = R.id.cashOriPriceTextView;
      CenterLineTextView cashOriPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashOriPriceTextView == null) {
        break missingId;
      }

      id = R.id.cashPriceTextView;
      AppCompatTextView cashPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashPriceTextView == null) {
        break missingId;
      }

      id = R.id.cashTextView;
      AppCompatTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      id = R.id.recommendTextView;
      AppCompatTextView recommendTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendTextView == null) {
        break missingId;
      }

      id = R.id.underLine;
      View underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both layout fields refer to the same
      // view.
      return new CashPurchaseItemViewHolderBinding((ConstraintLayout) rootView,
          cashAddItemContainerLayout, cashButton, cashCurrencyTextView, cashInfoTextView,
          cashOriPriceTextView, cashPriceTextView, cashTextView, recommendTextView, underLine);
    }
    // id still holds the value set just before the failed lookup, so the message carries the
    // resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of the cash_purchase_held_cash_item_view_holder layout, so
 * callers read them as fields instead of searching by id. Both inflate methods create the layout
 * and then pass it to bind, and bind can also take a root that was inflated elsewhere. bind looks
 * up five required children below the root and builds the instance only if all of them are found;
 * otherwise it throws. Because of this, every instance it returns has all fields set, and the
 * fields never change after construction.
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
import com.obnevik.kakaowebtoon.customview.widget.DottedLineView;

public final class CashPurchaseHeldCashItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cashHeld;

  @NonNull
  public final AppCompatTextView cashHeldText;

  @NonNull
  public final DottedLineView cashPassVipCenterLine;

  @NonNull
  public final AppCompatTextView cashPassVipInUseTextView;

  @NonNull
  public final AppCompatTextView cashPassVipTextView;

  private CashPurchaseHeldCashItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cashHeld, @NonNull AppCompatTextView cashHeldText,
      @NonNull DottedLineView cashPassVipCenterLine,
      @NonNull AppCompatTextView cashPassVipInUseTextView,
      @NonNull AppCompatTextView cashPassVipTextView) {
    this.rootView = rootView;
    this.cashHeld = cashHeld;
    this.cashHeldText = cashHeldText;
    this.cashPassVipCenterLine = cashPassVipCenterLine;
    this.cashPassVipInUseTextView = cashPassVipInUseTextView;
    this.cashPassVipTextView = cashPassVipTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseHeldCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent, when given, only supplies
   * the layout params for the root view.
   */
  @NonNull
  public static CashPurchaseHeldCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cash_purchase_held_cash_item_view_holder, parent, false);
    // The root is added here with parent.addView, so attachToParent true needs a non-null parent;
    // the one-argument inflate passes null and false, so it never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseHeldCashItemViewHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is declared outside the block so that, after a break, it still holds the id whose lookup
    // failed. For example, if cashHeld is found but cashHeldText is not, id is R.id.cashHeldText
    // when control reaches the error.
    missingId: {
      id = R.id.cashHeld;
      AppCompatTextView cashHeld = ViewBindings.findChildViewById(rootView, id);
      if (cashHeld == null) {
        break missingId;
      }

      id = R.id.cashHeldText;
      AppCompatTextView cashHeldText = ViewBindings.findChildViewById(rootView, id);
      if (cashHeldText == null) {
        break missingId;
      }

      id = R.id.cashPassVipCenterLine;
      DottedLineView cashPassVipCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (cashPassVipCenterLine == null) {
        break missingId;
      }

      id = R.id.cashPassVipInUseTextView;
      AppCompatTextView cashPassVipInUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashPassVipInUseTextView == null) {
        break missingId;
      }

      id = R.id.cashPassVipTextView;
      AppCompatTextView cashPassVipTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashPassVipTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new CashPurchaseHeldCashItemViewHolderBinding((ConstraintLayout) rootView, cashHeld,
          cashHeldText, cashPassVipCenterLine, cashPassVipInUseTextView, cashPassVipTextView);
    }
    // getResourceName turns the numeric id into its resource name for the message; Java allows the
    // local missingId to share the label's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cash_history_add_held_cash_item_view_holder layout: a root ConstraintLayout with ten
 * required children, eight text views, an image view and a constraint Barrier. Inflate builds the
 * view from its layout resource and passes it to bind. Bind checks the children in field order and
 * throws a NullPointerException naming the first absent id, so a partly built binding is never
 * returned. Instances are final holders of these view references.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CashHistoryAddHeldCashItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addCash;

  @NonNull
  public final AppCompatTextView addCashButtonTextView;

  @NonNull
  public final AppCompatTextView addCashTextView;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself from a group of views and draws
   * nothing, yet bind still requires it to be present.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final AppCompatImageView cashIcon;

  @NonNull
  public final AppCompatTextView cashReceipt;

  @NonNull
  public final AppCompatTextView expireInformationTextView;

  @NonNull
  public final AppCompatTextView giftCash;

  @NonNull
  public final AppCompatTextView giftCashTextView;

  @NonNull
  public final AppCompatTextView myCashText;

  private CashHistoryAddHeldCashItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addCash, @NonNull AppCompatTextView addCashButtonTextView,
      @NonNull AppCompatTextView addCashTextView, @NonNull Barrier barrierTop,
      @NonNull AppCompatImageView cashIcon, @NonNull AppCompatTextView cashReceipt,
      @NonNull AppCompatTextView expireInformationTextView, @NonNull AppCompatTextView giftCash,
      @NonNull AppCompatTextView giftCashTextView, @NonNull AppCompatTextView myCashText) {
    this.rootView = rootView;
    this.addCash = addCash;
    this.addCashButtonTextView = addCashButtonTextView;
    this.addCashTextView = addCashTextView;
    this.barrierTop = barrierTop;
    this.cashIcon = cashIcon;
    this.cashReceipt = cashReceipt;
    this.expireInformationTextView = expireInformationTextView;
    this.giftCash = giftCash;
    this.giftCashTextView = giftCashTextView;
    this.myCashText = myCashText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryAddHeldCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryAddHeldCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only resolves layout params. Attachment happens explicitly below, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.cash_history_add_held_cash_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryAddHeldCashItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Every break jumps past the return with id still set to the lookup that failed. For example,
    // if addCash through cashIcon exist but cashReceipt does not, id is R.id.cashReceipt.
    missingId: {
      id = R.id.addCash;
      AppCompatTextView addCash = ViewBindings.findChildViewById(rootView, id);
      if (addCash == null) {
        break missingId;
      }

      id = R.id.addCashButtonTextView;
      AppCompatTextView addCashButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (addCashButtonTextView == null) {
        break missingId;
      }

      id = R.id.addCashTextView;
      AppCompatTextView addCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (addCashTextView == null) {
        break missingId;
      }

      // The barrier is checked like any visible child, so removing it from the layout makes bind
      // throw for barrierTop.
      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.cashIcon;
      AppCompatImageView cashIcon = ViewBindings.findChildViewById(rootView, id);
      if (cashIcon == null) {
        break missingId;
      }

      id = R.id.cashReceipt;
      AppCompatTextView cashReceipt = ViewBindings.findChildViewById(rootView, id);
      if (cashReceipt == null) {
        break missingId;
      }

      id = R.id.expireInformationTextView;
      AppCompatTextView expireInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireInformationTextView == null) {
        break missingId;
      }

      id = R.id.giftCash;
      AppCompatTextView giftCash = ViewBindings.findChildViewById(rootView, id);
      if (giftCash == null) {
        break missingId;
      }

      id = R.id.giftCashTextView;
      AppCompatTextView giftCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftCashTextView == null) {
        break missingId;
      }

      id = R.id.myCashText;
      // This is the last lookup, so its id is the one the message shows when only this view is
      // missing.
      AppCompatTextView myCashText = ViewBindings.findChildViewById(rootView, id);
      if (myCashText == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views. The root must be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new CashHistoryAddHeldCashItemViewHolderBinding((ConstraintLayout) rootView, addCash,
          addCashButtonTextView, addCashTextView, barrierTop, cashIcon, cashReceipt,
          expireInformationTextView, giftCash, giftCashTextView, myCashText);
    }
    // Resolves the failing id to its resource name so the exception message identifies the view.
    // The Resources come from the root view's own context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

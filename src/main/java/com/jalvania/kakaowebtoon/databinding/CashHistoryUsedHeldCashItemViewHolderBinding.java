/*
 * Binds the views of the cash_history_used_held_cash_item_view_holder layout to typed fields, so
 * callers reach fourteen child views without repeated lookups. Either inflate overload creates the
 * layout and hands the new root to bind. bind looks up every required child by its id, casts each
 * one to its declared type and passes them all to the private constructor. bind throws a
 * NullPointerException naming the first id it cannot find, so a binding object exists only when
 * every field is set. The fields are final and hold the same view instances that live in the
 * inflated tree.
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
import com.obnevik.kakaowebtoon.customview.layout.ExpandableLayout;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class CashHistoryUsedHeldCashItemViewHolderBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(). bind casts the inflated root to ConstraintLayout,
   * so a layout whose top element is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addCash;

  @NonNull
  public final AppCompatTextView addCashHistoryButton;

  @NonNull
  public final AppCompatTextView addCashTextView;

  /**
   * A ConstraintLayout helper that positions other children rather than showing content. It is
   * still looked up like the visible views, so it must be present for bind to succeed.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final AppCompatImageView cashIcon;

  @NonNull
  public final AppCompatTextView cashReceipt;

  @NonNull
  public final DrawableLeftTopTextView description1TextView;

  @NonNull
  public final DrawableLeftTopTextView description2TextView;

  @NonNull
  public final AppCompatImageView descriptionButtonImageView;

  @NonNull
  public final ExpandableLayout descriptionExpandableLayout;

  @NonNull
  public final AppCompatTextView giftCash;

  @NonNull
  public final AppCompatTextView giftCashExpireInformationTextView;

  @NonNull
  public final AppCompatTextView giftCashTextView;

  @NonNull
  public final AppCompatTextView myCashText;

  /**
   * Private, so instances come only from bind, which makes sure every argument is non-null. The
   * constructor just stores the references and does no checking of its own.
   */
  private CashHistoryUsedHeldCashItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addCash, @NonNull AppCompatTextView addCashHistoryButton,
      @NonNull AppCompatTextView addCashTextView, @NonNull Barrier barrierTop,
      @NonNull AppCompatImageView cashIcon, @NonNull AppCompatTextView cashReceipt,
      @NonNull DrawableLeftTopTextView description1TextView,
      @NonNull DrawableLeftTopTextView description2TextView,
      @NonNull AppCompatImageView descriptionButtonImageView,
      @NonNull ExpandableLayout descriptionExpandableLayout, @NonNull AppCompatTextView giftCash,
      @NonNull AppCompatTextView giftCashExpireInformationTextView,
      @NonNull AppCompatTextView giftCashTextView, @NonNull AppCompatTextView myCashText) {
    this.rootView = rootView;
    this.addCash = addCash;
    this.addCashHistoryButton = addCashHistoryButton;
    this.addCashTextView = addCashTextView;
    this.barrierTop = barrierTop;
    this.cashIcon = cashIcon;
    this.cashReceipt = cashReceipt;
    this.description1TextView = description1TextView;
    this.description2TextView = description2TextView;
    this.descriptionButtonImageView = descriptionButtonImageView;
    this.descriptionExpandableLayout = descriptionExpandableLayout;
    this.giftCash = giftCash;
    this.giftCashExpireInformationTextView = giftCashExpireInformationTextView;
    this.giftCashTextView = giftCashTextView;
    this.myCashText = myCashText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's XML layout parameters are not resolved against any
   * container. The three-argument overload lets a parent supply them.
   */
  @NonNull
  public static CashHistoryUsedHeldCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryUsedHeldCashItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. The parent only
    // supplies layout parameters here, and the view is attached explicitly below so that bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.cash_history_used_held_cash_item_view_holder, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but passing attachToParent true with a null parent throws a
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order. For example, if cashIcon is absent, id still holds
   * R.id.cashIcon when the break runs, the five views already found are discarded, and the
   * exception message ends with that id's resource name.
   */
  @NonNull
  public static CashHistoryUsedHeldCashItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labeled block, past the constructor call, to the error
    // path, and id keeps the last value assigned to it.
    missingId: {
      // id is assigned before each lookup so the error path can report which view was missing. A
      // view that is found but has another class fails the cast with a ClassCastException instead.
      id = R.id.addCash;
      AppCompatTextView addCash = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (addCash == null) {
        break missingId;
      }

      id = R.id.addCashHistoryButton;
      AppCompatTextView addCashHistoryButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (addCashHistoryButton == null) {
        break missingId;
      }

      id = R.id.addCashTextView;
      AppCompatTextView addCashTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (addCashTextView == null) {
        break missingId;
      }

      id = R.id.barrierTop;
      Barrier barrierTop = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.cashIcon;
      AppCompatImageView cashIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cashIcon == null) {
        break missingId;
      }

      id = R.id.cashReceipt;
      AppCompatTextView cashReceipt = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (cashReceipt == null) {
        break missingId;
      }

      id = R.id.description1TextView;
      DrawableLeftTopTextView description1TextView = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, id);
      if (description1TextView == null) {
        break missingId;
      }

      id = R.id.description2TextView;
      DrawableLeftTopTextView description2TextView = (DrawableLeftTopTextView) ViewBindings.findChildViewById(rootView, id);
      if (description2TextView == null) {
        break missingId;
      }

      id = R.id.descriptionButtonImageView;
      AppCompatImageView descriptionButtonImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionButtonImageView == null) {
        break missingId;
      }

      id = R.id.descriptionExpandableLayout;
      ExpandableLayout descriptionExpandableLayout = (ExpandableLayout) ViewBindings.findChildViewById(rootView, id);
      if (descriptionExpandableLayout == null) {
        break missingId;
      }

      id = R.id.giftCash;
      AppCompatTextView giftCash = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (giftCash == null) {
        break missingId;
      }

      id = R.id.giftCashExpireInformationTextView;
      AppCompatTextView giftCashExpireInformationTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (giftCashExpireInformationTextView == null) {
        break missingId;
      }

      id = R.id.giftCashTextView;
      AppCompatTextView giftCashTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (giftCashTextView == null) {
        break missingId;
      }

      id = R.id.myCashText;
      AppCompatTextView myCashText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (myCashText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so every @NonNull field receives a real
      // view.
      return new CashHistoryUsedHeldCashItemViewHolderBinding((ConstraintLayout) rootView, addCash,
          addCashHistoryButton, addCashTextView, barrierTop, cashIcon, cashReceipt,
          description1TextView, description2TextView, descriptionButtonImageView,
          descriptionExpandableLayout, giftCash, giftCashExpireInformationTextView, giftCashTextView,
          myCashText);
    }
    // Turns the numeric id back into its resource name for a readable message. The method throws
    // rather than return null because it is declared @NonNull.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

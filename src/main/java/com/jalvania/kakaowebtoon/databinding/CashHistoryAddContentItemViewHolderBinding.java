/*
 * Binds the cash_history_add_content_item_view_holder layout, a root ConstraintLayout with six
 * required child views. The inflate overloads build the view from its layout resource and hand it
 * to bind. Bind looks each child up by id and throws a NullPointerException naming the first id it
 * cannot find, so it never returns a partly filled binding. Each instance holds only these view
 * references and has no other state.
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

public final class CashHistoryAddContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cash;

  @NonNull
  public final AppCompatTextView cashMessage;

  @NonNull
  public final AppCompatTextView cashState;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView giftType;

  private CashHistoryAddContentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cash, @NonNull AppCompatTextView cashMessage,
      @NonNull AppCompatTextView cashState, @NonNull AppCompatTextView date,
      @NonNull View dividerView, @NonNull AppCompatTextView giftType) {
    this.rootView = rootView;
    this.cash = cash;
    this.cashMessage = cashMessage;
    this.cashState = cashState;
    this.date = date;
    this.dividerView = dividerView;
    this.giftType = giftType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryAddContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the row is created detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryAddContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved. Attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_history_add_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryAddContentItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Any break leaves the block with id holding the id that just failed. For example, if cash and
    // cashMessage are found but cashState is not, id is R.id.cashState and the message names that
    // resource.
    missingId: {
      id = R.id.cash;
      AppCompatTextView cash = ViewBindings.findChildViewById(rootView, id);
      if (cash == null) {
        break missingId;
      }

      id = R.id.cashMessage;
      AppCompatTextView cashMessage = ViewBindings.findChildViewById(rootView, id);
      if (cashMessage == null) {
        break missingId;
      }

      id = R.id.cashState;
      AppCompatTextView cashState = ViewBindings.findChildViewById(rootView, id);
      if (cashState == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.giftType;
      AppCompatTextView giftType = ViewBindings.findChildViewById(rootView, id);
      if (giftType == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException.
      return new CashHistoryAddContentItemViewHolderBinding((ConstraintLayout) rootView, cash,
          cashMessage, cashState, date, dividerView, giftType);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

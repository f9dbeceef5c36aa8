/*
 * Binds the cash_history_used_content_item_view_holder layout: a root ConstraintLayout with five
 * text views and a divider view. It also exposes contentContainerLayout, which is the root itself
 * rather than a looked-up child. Inflate builds the view and calls bind. Bind finds each child by
 * id and throws a NullPointerException naming the first missing one.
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

public final class CashHistoryUsedContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cashState;

  /**
   * Holds the same object as rootView, because bind assigns the root here instead of finding a
   * child.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView heldCash;

  @NonNull
  public final AppCompatTextView usedMessage;

  @NonNull
  public final AppCompatTextView usedNum;

  private CashHistoryUsedContentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cashState,
      @NonNull ConstraintLayout contentContainerLayout, @NonNull AppCompatTextView date,
      @NonNull View dividerView, @NonNull AppCompatTextView heldCash,
      @NonNull AppCompatTextView usedMessage, @NonNull AppCompatTextView usedNum) {
    this.rootView = rootView;
    this.cashState = cashState;
    this.contentContainerLayout = contentContainerLayout;
    this.date = date;
    this.dividerView = dividerView;
    this.heldCash = heldCash;
    this.usedMessage = usedMessage;
    this.usedNum = usedNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryUsedContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the row starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryUsedContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and the parent only resolves layout params. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cash_history_used_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryUsedContentItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break leaves id at the lookup that failed. For example, if cashState, date and dividerView
    // exist but heldCash does not, the message names heldCash's resource.
    missingId: {
      id = R.id.cashState;
      AppCompatTextView cashState = ViewBindings.findChildViewById(rootView, id);
      if (cashState == null) {
        break missingId;
      }

      // Not looked up by id, so it can never be the missing view. The cast still throws
      // ClassCastException if the root is not a ConstraintLayout, before any later lookup runs.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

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

      id = R.id.heldCash;
      AppCompatTextView heldCash = ViewBindings.findChildViewById(rootView, id);
      if (heldCash == null) {
        break missingId;
      }

      id = R.id.usedMessage;
      AppCompatTextView usedMessage = ViewBindings.findChildViewById(rootView, id);
      if (usedMessage == null) {
        break missingId;
      }

      id = R.id.usedNum;
      AppCompatTextView usedNum = ViewBindings.findChildViewById(rootView, id);
      if (usedNum == null) {
        break missingId;
      }

      // All five lookups succeeded. contentContainerLayout and the first argument are the same
      // root view.
      return new CashHistoryUsedContentItemViewHolderBinding((ConstraintLayout) rootView, cashState,
          contentContainerLayout, date, dividerView, heldCash, usedMessage, usedNum);
    }
    // Converts the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one list-item layout of text views for a count, an amount, an amount state, a date and a
 * title, plus a divider view. inflate creates the tree and calls bind, which looks up six children
 * by id in field order and throws a NullPointerException naming the first missing one.
 * contentContainerLayout is the root ConstraintLayout itself, so it and getRoot() are one object.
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

public final class TicketHistoryAddContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addNum;

  @NonNull
  public final AppCompatTextView cash;

  @NonNull
  public final AppCompatTextView cashState;

  /**
   * Always the root view, set by a cast in bind instead of by lookup.
   */
  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final AppCompatTextView date;

  /**
   * Held as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView title;

  private TicketHistoryAddContentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addNum, @NonNull AppCompatTextView cash,
      @NonNull AppCompatTextView cashState, @NonNull ConstraintLayout contentContainerLayout,
      @NonNull AppCompatTextView date, @NonNull View dividerView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.addNum = addNum;
    this.cash = cash;
    this.cashState = cashState;
    this.contentContainerLayout = contentContainerLayout;
    this.date = date;
    this.dividerView = dividerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryAddContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryAddContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the item root, not the parent; the parent still shapes
    // the root's layout params.
    View root = inflater.inflate(R.layout.ticket_history_add_content_item_view_holder, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryAddContentItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // For example, if only date is missing, the first three lookups succeed, id is set to
    // R.id.date, and that name is thrown.
    missingId: {
      id = R.id.addNum;
      AppCompatTextView addNum = ViewBindings.findChildViewById(rootView, id);
      if (addNum == null) {
        break missingId;
      }

      id = R.id.cash;
      AppCompatTextView cash = ViewBindings.findChildViewById(rootView, id);
      if (cash == null) {
        break missingId;
      }

      id = R.id.cashState;
      AppCompatTextView cashState = ViewBindings.findChildViewById(rootView, id);
      if (cashState == null) {
        break missingId;
      }

      // This step needs no id because the root is used directly; it throws ClassCastException if
      // the root is not a ConstraintLayout.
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

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TicketHistoryAddContentItemViewHolderBinding((ConstraintLayout) rootView, addNum,
          cash, cashState, contentContainerLayout, date, dividerView, title);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

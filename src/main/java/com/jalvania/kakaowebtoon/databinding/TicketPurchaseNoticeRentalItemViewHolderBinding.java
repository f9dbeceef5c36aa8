/*
 * Binds the rental-notice item layout to typed fields: inflate turns the layout resource into a
 * view tree and hands its root to bind, which looks up one divider and two notice text views
 * beneath that root. Both entry points end in bind, so every lookup and every failure happens
 * there. The result keeps the root ConstraintLayout privately and exposes it through getRoot().
 * Nothing is returned unless all three children are found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class TicketPurchaseNoticeRentalItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final DrawableLeftTopTextView notice1;

  @NonNull
  public final DrawableLeftTopTextView notice2;

  private TicketPurchaseNoticeRentalItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull DrawableLeftTopTextView notice1,
      @NonNull DrawableLeftTopTextView notice2) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.notice1 = notice1;
    this.notice2 = notice2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseNoticeRentalItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root's own layout_* attributes are not turned into layout params
    // until the view is added to some container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseNoticeRentalItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. A non-null parent still lets the inflater build layout params
    // for the root from it. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.ticket_purchase_notice_rental_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseNoticeRentalItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first miss, so if notice1 and notice2 are both absent, only notice1 is
    // reported.
    missingId: {
      id = R.id.dividerView;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared type at assignment. A view with this id but of another type throws
      // ClassCastException rather than breaking out.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.notice1;
      DrawableLeftTopTextView notice1 = ViewBindings.findChildViewById(rootView, id);
      if (notice1 == null) {
        break missingId;
      }

      id = R.id.notice2;
      DrawableLeftTopTextView notice2 = ViewBindings.findChildViewById(rootView, id);
      if (notice2 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new TicketPurchaseNoticeRentalItemViewHolderBinding((ConstraintLayout) rootView,
          dividerView, notice1, notice2);
    }
    // getResourceName yields the full package:type/entry form, so the message reads like "Missing
    // required view with ID: package:id/notice2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

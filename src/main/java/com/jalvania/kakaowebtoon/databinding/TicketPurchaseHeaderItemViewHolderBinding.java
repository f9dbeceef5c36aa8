/*
 * Binds the ticket_purchase_header_item_view_holder layout, which holds paired name and value text
 * views for balanceCash, balancePossession, balanceRental and epUnread, plus titleText. Either
 * inflate overload builds the tree and forwards to bind, which finds nine children by id and
 * throws on the first one missing. ticketPurchaseHeaderItemConstraintLayout is not a looked-up
 * child: it is the root itself, so it and getRoot return the same ConstraintLayout.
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

public final class TicketPurchaseHeaderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView balanceCashTextView;

  @NonNull
  public final AppCompatTextView balanceCashValueTextView;

  @NonNull
  public final AppCompatTextView balancePossessionTextView;

  @NonNull
  public final AppCompatTextView balancePossessionValueTextView;

  @NonNull
  public final AppCompatTextView balanceRentalTextView;

  @NonNull
  public final AppCompatTextView balanceRentalValueTextView;

  @NonNull
  public final AppCompatTextView epUnreadTextView;

  @NonNull
  public final AppCompatTextView epUnreadValueTextView;

  @NonNull
  public final ConstraintLayout ticketPurchaseHeaderItemConstraintLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private TicketPurchaseHeaderItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView balanceCashTextView,
      @NonNull AppCompatTextView balanceCashValueTextView,
      @NonNull AppCompatTextView balancePossessionTextView,
      @NonNull AppCompatTextView balancePossessionValueTextView,
      @NonNull AppCompatTextView balanceRentalTextView,
      @NonNull AppCompatTextView balanceRentalValueTextView,
      @NonNull AppCompatTextView epUnreadTextView,
      @NonNull AppCompatTextView epUnreadValueTextView,
      @NonNull ConstraintLayout ticketPurchaseHeaderItemConstraintLayout,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.balanceCashTextView = balanceCashTextView;
    this.balanceCashValueTextView = balanceCashValueTextView;
    this.balancePossessionTextView = balancePossessionTextView;
    this.balancePossessionValueTextView = balancePossessionValueTextView;
    this.balanceRentalTextView = balanceRentalTextView;
    this.balanceRentalValueTextView = balanceRentalValueTextView;
    this.epUnreadTextView = epUnreadTextView;
    this.epUnreadValueTextView = epUnreadValueTextView;
    this.ticketPurchaseHeaderItemConstraintLayout = ticketPurchaseHeaderItemConstraintLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing null as parent leaves the root without container layout params and unattached. Use
    // the three-argument overload to inflate for a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's kind of layout
    // params. The later addView then attaches it exactly once, only when asked.
    View root = inflater.inflate(R.layout.ticket_purchase_header_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseHeaderItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id whose lookup failed.
    int id;
    missingId: {
      // Each pair is fetched name view first and value view second. If a layout lacks both views
      // of a pair, the error reports the name view's id.
      id = R.id.balanceCashTextView;
      AppCompatTextView balanceCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceCashTextView == null) {
        break missingId;
      }

      id = R.id.balanceCashValueTextView;
      AppCompatTextView balanceCashValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceCashValueTextView == null) {
        break missingId;
      }

      id = R.id.balancePossessionTextView;
      AppCompatTextView balancePossessionTextView = ViewBindings.findChildViewById(rootView, id);
      if (balancePossessionTextView == null) {
        break missingId;
      }

      id = R.id.balancePossessionValueTextView;
      AppCompatTextView balancePossessionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (balancePossessionValueTextView == null) {
        break missingId;
      }

      id = R.id.balanceRentalTextView;
      AppCompatTextView balanceRentalTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceRentalTextView == null) {
        break missingId;
      }

      id = R.id.balanceRentalValueTextView;
      AppCompatTextView balanceRentalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceRentalValueTextView == null) {
        break missingId;
      }

      id = R.id.epUnreadTextView;
      AppCompatTextView epUnreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (epUnreadTextView == null) {
        break missingId;
      }

      id = R.id.epUnreadValueTextView;
      AppCompatTextView epUnreadValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (epUnreadValueTextView == null) {
        break missingId;
      }

      // This sits between lookups but does not change id, so if titleText is missing next, the
      // message still names titleText. The cast throws ClassCastException when the root is not a
      // ConstraintLayout.
      ConstraintLayout ticketPurchaseHeaderItemConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all nine lookups pass. The root is cast again here and passed twice,
      // once as the binding's root and once as the alias field.
      return new TicketPurchaseHeaderItemViewHolderBinding((ConstraintLayout) rootView,
          balanceCashTextView, balanceCashValueTextView, balancePossessionTextView,
          balancePossessionValueTextView, balanceRentalTextView, balanceRentalValueTextView,
          epUnreadTextView, epUnreadValueTextView, ticketPurchaseHeaderItemConstraintLayout,
          titleText);
    }
    // Only a break reaches this line. For example, with all six balance views present but
    // epUnreadTextView absent, id holds its id and the message names it, while
    // epUnreadValueTextView and titleText are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

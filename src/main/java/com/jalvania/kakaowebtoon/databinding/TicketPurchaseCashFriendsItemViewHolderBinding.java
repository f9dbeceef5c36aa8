/*
 * Wraps the inflated ticket_purchase_cash_friends_item_view_holder layout and exposes its two text
 * views and one image view as final fields. Callers either inflate through an inflate overload or
 * hand an existing view to bind, and both paths end in bind, which finds each child by id and
 * stops at the first one that is absent. Once built, the object only holds references, and getRoot
 * returns the ConstraintLayout that the lookups started from.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class TicketPurchaseCashFriendsItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView bannerCashTextView;

  @NonNull
  public final AppCompatTextView bannerTextView;

  @NonNull
  public final AppCompatImageView cashFriendsBannerImageView;

  private TicketPurchaseCashFriendsItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView bannerCashTextView, @NonNull AppCompatTextView bannerTextView,
      @NonNull AppCompatImageView cashFriendsBannerImageView) {
    this.rootView = rootView;
    this.bannerCashTextView = bannerCashTextView;
    this.bannerTextView = bannerTextView;
    this.cashFriendsBannerImageView = cashFriendsBannerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseCashFriendsItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached. Use
    // the three-argument form when the view will sit inside a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseCashFriendsItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that suit it. Attaching
    // stays false here and is done by hand below, so the view is added at most once.
    View root = inflater.inflate(R.layout.ticket_purchase_cash_friends_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseCashFriendsItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.bannerCashTextView;
      AppCompatTextView bannerCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCashTextView == null) {
        break missingId;
      }

      id = R.id.bannerTextView;
      AppCompatTextView bannerTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextView == null) {
        break missingId;
      }

      id = R.id.cashFriendsBannerImageView;
      AppCompatImageView cashFriendsBannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cashFriendsBannerImageView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast needs the layout's root to be a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new TicketPurchaseCashFriendsItemViewHolderBinding((ConstraintLayout) rootView,
          bannerCashTextView, bannerTextView, cashFriendsBannerImageView);
    }
    // Only a break reaches this line, so id names the first child that was missing, in lookup
    // order. If bannerTextView alone is absent, the message carries its resource name, and
    // cashFriendsBannerImageView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ticket_purchase_content_item_view_holder layout into typed fields: text views for
 * counts and prices, an icon, a divider, an inner box layout and a CenterLineTextView. The inflate
 * overloads build the view tree and then hand it to bind, which finds seven children by id in a
 * fixed order and throws on the first one missing. ticketContentLayout is never looked up: it is
 * the root view itself, so it and getRoot refer to the same object.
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
import com.obnevik.kakaowebtoon.customview.widget.CenterLineTextView;

public final class TicketPurchaseContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView allNum;

  @NonNull
  public final AppCompatTextView bonusTicketCountTextView;

  @NonNull
  public final ConstraintLayout box;

  @NonNull
  public final AppCompatImageView cashIcon;

  @NonNull
  public final View dividerView;

  @NonNull
  public final CenterLineTextView originalPrice;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final ConstraintLayout ticketContentLayout;

  private TicketPurchaseContentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView allNum, @NonNull AppCompatTextView bonusTicketCountTextView,
      @NonNull ConstraintLayout box, @NonNull AppCompatImageView cashIcon,
      @NonNull View dividerView, @NonNull CenterLineTextView originalPrice,
      @NonNull AppCompatTextView priceText, @NonNull ConstraintLayout ticketContentLayout) {
    this.rootView = rootView;
    this.allNum = allNum;
    this.bonusTicketCountTextView = bonusTicketCountTextView;
    this.box = box;
    this.cashIcon = cashIcon;
    this.dividerView = dividerView;
    this.originalPrice = originalPrice;
    this.priceText = priceText;
    this.ticketContentLayout = ticketContentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached. The caller
    // must attach it if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseContentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it. The
    // addView that follows is the only attach, so the tree is never added twice.
    View root = inflater.inflate(R.layout.ticket_purchase_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseContentItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.allNum;
      // If a view has this id but belongs to another class, this line throws ClassCastException
      // rather than the missing-view error. The generic lookup result is cast when it is assigned.
      AppCompatTextView allNum = ViewBindings.findChildViewById(rootView, id);
      if (allNum == null) {
        break missingId;
      }

      id = R.id.bonusTicketCountTextView;
      AppCompatTextView bonusTicketCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (bonusTicketCountTextView == null) {
        break missingId;
      }

      id = R.id.box;
      ConstraintLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.cashIcon;
      AppCompatImageView cashIcon = ViewBindings.findChildViewById(rootView, id);
      if (cashIcon == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      CenterLineTextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.priceText;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // There is no lookup and no change to id here, because the root itself fills this field. A
      // missing-view failure can never name it; it fails only through the cast, when the root is
      // not a ConstraintLayout.
      ConstraintLayout ticketContentLayout = (ConstraintLayout) rootView;

      // The root is passed twice, once as the binding's root and once as ticketContentLayout.
      return new TicketPurchaseContentItemViewHolderBinding((ConstraintLayout) rootView, allNum,
          bonusTicketCountTextView, box, cashIcon, dividerView, originalPrice, priceText,
          ticketContentLayout);
    }
    // Only a break reaches this line. With allNum and bonusTicketCountTextView found but box
    // missing, id still holds box's id and its resource name goes into the message, while cashIcon
    // and every later child stay unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ticket title item: inflate produces the layout's view tree, and bind finds a Lottie
 * discount animation, a discount text and a title text beneath its root. The root ConstraintLayout
 * is exposed both by getRoot() and as ticketTitleContainerLayout, so both refer to the same view.
 * bind is the single place where lookups happen, and it throws an exception naming the first
 * missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.jalvania.kakaowebtoon.R;

public final class TicketPurchaseTitleItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView discountLottieAnimationView;

  @NonNull
  public final AppCompatTextView discountText;

  /**
   * Same view as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout ticketTitleContainerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private TicketPurchaseTitleItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView discountLottieAnimationView,
      @NonNull AppCompatTextView discountText,
      @NonNull ConstraintLayout ticketTitleContainerLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.discountLottieAnimationView = discountLottieAnimationView;
    this.discountText = discountText;
    this.ticketTitleContainerLayout = ticketTitleContainerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseTitleItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseTitleItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when asked, is done by addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.ticket_purchase_title_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseTitleItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in the order discountLottieAnimationView, discountText, titleText, and the first
    // absent one is the one reported.
    missingId: {
      id = R.id.discountLottieAnimationView;
      // The generic lookup result is cast at assignment, so a view with this id that is not a
      // LottieAnimationView throws ClassCastException.
      LottieAnimationView discountLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (discountLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.discountText;
      AppCompatTextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      // The cast runs before the titleText lookup. A root that is not a ConstraintLayout therefore
      // fails here with ClassCastException before titleText is checked.
      ConstraintLayout ticketTitleContainerLayout = (ConstraintLayout) rootView;

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TicketPurchaseTitleItemViewHolderBinding((ConstraintLayout) rootView,
          discountLottieAnimationView, discountText, ticketTitleContainerLayout, titleText);
    }
    // id holds the last id assigned before the break. For example, it is titleText when the two
    // discount views exist but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

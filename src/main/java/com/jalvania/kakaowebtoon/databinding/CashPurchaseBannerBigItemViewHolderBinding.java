/*
 * Binds the cash_purchase_banner_big_item_view_holder layout. inflate creates the view tree, and
 * bind resolves its three required children, a Lottie animation view and two text views, into
 * final fields. bind either returns a fully populated binding or throws a NullPointerException
 * naming the first missing id, so callers never see a partly filled object.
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

public final class CashPurchaseBannerBigItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library. The binding only resolves the instance, so
   * loading and playing an animation is left to the code that uses this field.
   */
  @NonNull
  public final LottieAnimationView discountLottieAnimationView;

  @NonNull
  public final AppCompatTextView mainTitleTextView;

  @NonNull
  public final AppCompatTextView remainDateTextView;

  private CashPurchaseBannerBigItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView discountLottieAnimationView,
      @NonNull AppCompatTextView mainTitleTextView, @NonNull AppCompatTextView remainDateTextView) {
    this.rootView = rootView;
    this.discountLottieAnimationView = discountLottieAnimationView;
    this.mainTitleTextView = mainTitleTextView;
    this.remainDateTextView = remainDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseBannerBigItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashPurchaseBannerBigItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated item root rather than parent.
    // With attachToParent true and a null parent, the addView call below throws.
    View root = inflater.inflate(R.layout.cash_purchase_banner_big_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseBannerBigItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If mainTitleTextView is missing, id holds R.id.mainTitleTextView
    // at the break and that name appears in the exception, while the discountLottieAnimationView
    // already found is dropped.
    missingId: {
      id = R.id.discountLottieAnimationView;
      LottieAnimationView discountLottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (discountLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.mainTitleTextView;
      AppCompatTextView mainTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mainTitleTextView == null) {
        break missingId;
      }

      id = R.id.remainDateTextView;
      AppCompatTextView remainDateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (remainDateTextView == null) {
        break missingId;
      }

      return new CashPurchaseBannerBigItemViewHolderBinding((ConstraintLayout) rootView,
          discountLottieAnimationView, mainTitleTextView, remainDateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cash_purchase_banner_view_holder layout to three typed fields under a ConstraintLayout
 * root: an image view, a FitHeightImageView and a text view. inflate produces the view tree and
 * passes its root to bind. bind fetches each child by id and builds the binding only when all
 * three are found; otherwise it throws a NullPointerException naming the missing id.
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
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

public final class CashPurchaseBannerViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  /**
   * Typed as FitHeightImageView whatever its name suggests. bind casts the looked-up view to that
   * class, so the layout element must be that type or a subclass.
   */
  @NonNull
  public final FitHeightImageView backgroundVideo;

  @NonNull
  public final AppCompatTextView getTotalCashTextView;

  private CashPurchaseBannerViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundImageView, @NonNull FitHeightImageView backgroundVideo,
      @NonNull AppCompatTextView getTotalCashTextView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.backgroundVideo = backgroundVideo;
    this.getTotalCashTextView = getTotalCashTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashPurchaseBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashPurchaseBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. The view is attached separately so
    // that bind gets the item root, not the parent.
    View root = inflater.inflate(R.layout.cash_purchase_banner_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashPurchaseBannerViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.backgroundVideo;
      FitHeightImageView backgroundVideo = (FitHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      // Third and last lookup. Because id is reassigned first, a missing getTotalCashTextView is
      // reported by its own name even though the two earlier lookups succeeded.
      id = R.id.getTotalCashTextView;
      AppCompatTextView getTotalCashTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (getTotalCashTextView == null) {
        break missingId;
      }

      return new CashPurchaseBannerViewHolderBinding((ConstraintLayout) rootView,
          backgroundImageView, backgroundVideo, getTotalCashTextView);
    }
    // Runs only after a break out of the labeled block. The resource name turns the numeric id
    // into a readable label for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cash_history_banner_item_view_holder layout: a root ConstraintLayout holding a
 * FitHeightImageView and two text views. Both inflate overloads build the view from its layout
 * resource and call bind. Bind looks up the three children by id and throws a NullPointerException
 * naming the first one not found.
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
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

public final class CashHistoryBannerItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed as FitHeightImageView, so the view under this id must be that class. Any
   * other class fails the cast at the assignment in bind.
   */
  @NonNull
  public final FitHeightImageView bannerImageView;

  @NonNull
  public final AppCompatTextView bannerMainTextView;

  @NonNull
  public final AppCompatTextView bannerSubTextView;

  private CashHistoryBannerItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FitHeightImageView bannerImageView, @NonNull AppCompatTextView bannerMainTextView,
      @NonNull AppCompatTextView bannerSubTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.bannerMainTextView = bannerMainTextView;
    this.bannerSubTextView = bannerSubTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryBannerItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryBannerItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_history_banner_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryBannerItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // A break leaves id at the failed lookup. For example, with bannerImageView present but
    // bannerMainTextView absent, the message names bannerMainTextView's resource.
    missingId: {
      id = R.id.bannerImageView;
      FitHeightImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.bannerMainTextView;
      AppCompatTextView bannerMainTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerMainTextView == null) {
        break missingId;
      }

      id = R.id.bannerSubTextView;
      AppCompatTextView bannerSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubTextView == null) {
        break missingId;
      }

      // All three children were found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new CashHistoryBannerItemViewHolderBinding((ConstraintLayout) rootView, bannerImageView,
          bannerMainTextView, bannerSubTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

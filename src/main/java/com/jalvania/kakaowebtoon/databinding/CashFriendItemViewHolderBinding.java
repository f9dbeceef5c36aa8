/*
 * Gives typed access to R.layout.cash_friend_item_view_holder: a FitHeightImageView, two text
 * views and the root ConstraintLayout, which is also exposed as adViewLayout. bind casts the root
 * first, then looks up three child ids in order. It returns an instance only when all of them
 * exist and otherwise throws a NullPointerException naming the missing id.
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

public final class CashFriendItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot(); bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout adViewLayout;

  @NonNull
  public final FitHeightImageView bgImageView;

  @NonNull
  public final AppCompatTextView cashTextView;

  @NonNull
  public final AppCompatTextView subTextView;

  /**
   * Private, so instances come only from bind with all views resolved.
   */
  private CashFriendItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adViewLayout, @NonNull FitHeightImageView bgImageView,
      @NonNull AppCompatTextView cashTextView, @NonNull AppCompatTextView subTextView) {
    this.rootView = rootView;
    this.adViewLayout = adViewLayout;
    this.bgImageView = bgImageView;
    this.cashTextView = cashTextView;
    this.subTextView = subTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashFriendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashFriendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params unless attachToParent adds
    // the root below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_friend_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashFriendItemViewHolderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // On any failed lookup the block is left with id holding that id. The statements after it
    // build the error message.
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException rather than with a missing-view error.
      ConstraintLayout adViewLayout = (ConstraintLayout) rootView;

      // Lookups run bgImageView, cashTextView, subTextView; the first missing one is the one
      // reported.
      id = R.id.bgImageView;
      FitHeightImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.cashTextView;
      AppCompatTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      id = R.id.subTextView;
      AppCompatTextView subTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTextView == null) {
        break missingId;
      }

      // Casts rootView a second time for the private root field, so rootView and adViewLayout
      // refer to one instance.
      return new CashFriendItemViewHolderBinding((ConstraintLayout) rootView, adViewLayout,
          bgImageView, cashTextView, subTextView);
    }
    // Produces the package:type/entry name of the failing id, for example one ending in
    // id/subTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

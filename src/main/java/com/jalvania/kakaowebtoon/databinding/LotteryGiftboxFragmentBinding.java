/*
 * Binds the gift box layout, which holds an expired-state text, an image and an included reward
 * section with its own nested binding. bind checks the two plain children, then the include's
 * root. It then delegates the include's inner views to LotteryRewardLayoutBinding.bind, so callers
 * reach them through rewardLayout. A missing id among these three is reported by name through a
 * NullPointerException.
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

public final class LotteryGiftboxFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView giftBoxExpiredText;

  @NonNull
  public final AppCompatImageView giftBoxImageView;

  /**
   * A nested binding, not a view. Its root is the child found under R.id.rewardLayout.
   */
  @NonNull
  public final LotteryRewardLayoutBinding rewardLayout;

  private LotteryGiftboxFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView giftBoxExpiredText,
      @NonNull AppCompatImageView giftBoxImageView,
      @NonNull LotteryRewardLayoutBinding rewardLayout) {
    this.rootView = rootView;
    this.giftBoxExpiredText = giftBoxExpiredText;
    this.giftBoxImageView = giftBoxImageView;
    this.rewardLayout = rewardLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryGiftboxFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, so the root is returned detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryGiftboxFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lottery_giftbox_fragment, parent, false);
    // Adding to parent requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryGiftboxFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was last looked up.
    int id;
    missingId: {
      id = R.id.giftBoxExpiredText;
      AppCompatTextView giftBoxExpiredText = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxExpiredText == null) {
        break missingId;
      }

      id = R.id.giftBoxImageView;
      AppCompatImageView giftBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftBoxImageView == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      // Only the include's root is checked here. It is typed as View because its inner views are
      // resolved by the nested binding.
      View rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }
      // Runs after the null check, so the nested bind gets a non-null view. Anything it throws
      // reaches the caller directly rather than through the missingId report below.
      LotteryRewardLayoutBinding binding_rewardLayout = LotteryRewardLayoutBinding.bind(rewardLayout);

      return new LotteryGiftboxFragmentBinding((ConstraintLayout) rootView, giftBoxExpiredText,
          giftBoxImageView, binding_rewardLayout);
    }
    // id names the last lookup attempted. For example, a tree without giftBoxImageView reports
    // that id, and rewardLayout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the lottery reward layout by inflating it, looking up each required child by id once, and
 * keeping the typed views in final fields so callers don't repeat the lookups. Both inflate
 * overloads lead into bind. bind either returns a fully populated binding or throws, naming the
 * first id it could not find. The root view also serves as inRewardLayout, so that field and the
 * root hold the same object.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

/**
 * Holds one reference per required view. Every field is set once in the private constructor and
 * never reassigned, so instances come only from bind with all references present.
 */
public final class LotteryRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final AppCompatImageView bottomTitleImageView;

  @NonNull
  public final Guideline guidelineCenter;

  /**
   * Same object as rootView: bind takes the root itself for this field rather than searching its
   * children.
   */
  @NonNull
  public final ConstraintLayout inRewardLayout;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView rewardTextView;

  @NonNull
  public final AppCompatTextView secondRewardTextView;

  @NonNull
  public final View winningBackgroundImageView;

  @NonNull
  public final FitHeightImageView winningImageView;

  private LotteryRewardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradientView, @NonNull AppCompatImageView bottomTitleImageView,
      @NonNull Guideline guidelineCenter, @NonNull ConstraintLayout inRewardLayout,
      @NonNull View lineView, @NonNull AppCompatTextView rewardTextView,
      @NonNull AppCompatTextView secondRewardTextView, @NonNull View winningBackgroundImageView,
      @NonNull FitHeightImageView winningImageView) {
    this.rootView = rootView;
    this.bottomGradientView = bottomGradientView;
    this.bottomTitleImageView = bottomTitleImageView;
    this.guidelineCenter = guidelineCenter;
    this.inRewardLayout = inRewardLayout;
    this.lineView = lineView;
    this.rewardTextView = rewardTextView;
    this.secondRewardTextView = secondRewardTextView;
    this.winningBackgroundImageView = winningBackgroundImageView;
    this.winningImageView = winningImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root has no parent and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, with parent only supplying LayoutParams. If true were passed
    // instead, inflate would return parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.lottery_reward_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryRewardLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported below.
    int id;
    missingId: {
      id = R.id.bottomGradientView;
      View bottomGradientView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.bottomTitleImageView;
      AppCompatImageView bottomTitleImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitleImageView == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      // No lookup here, so id is not updated, and a later missing view still reports its own id.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout inRewardLayout = (ConstraintLayout) rootView;

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rewardTextView;
      AppCompatTextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewardTextView == null) {
        break missingId;
      }

      id = R.id.secondRewardTextView;
      AppCompatTextView secondRewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondRewardTextView == null) {
        break missingId;
      }

      id = R.id.winningBackgroundImageView;
      View winningBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (winningBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.winningImageView;
      FitHeightImageView winningImageView = ViewBindings.findChildViewById(rootView, id);
      if (winningImageView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root is cast again for rootView, giving
      // the same instance as inRewardLayout.
      return new LotteryRewardLayoutBinding((ConstraintLayout) rootView, bottomGradientView,
          bottomTitleImageView, guidelineCenter, inRewardLayout, lineView, rewardTextView,
          secondRewardTextView, winningBackgroundImageView, winningImageView);
    }
    // Example: if rewardTextView is absent, the first four lookups succeed and id equals
    // R.id.rewardTextView, so getResourceName yields that id's full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

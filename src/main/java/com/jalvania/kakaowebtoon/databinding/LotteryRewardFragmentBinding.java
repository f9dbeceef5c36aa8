/*
 * Gives typed access to the lottery reward screen: a background image, a divider, a form layout, a
 * scroll view, a reward container with image and text, and a start button. inflate builds the tree
 * from R.layout.lottery_reward_fragment and passes its root to bind. bind searches eight children
 * by id in a fixed order, then either constructs the holder or throws a NullPointerException
 * naming the first missing id. rewardFrameLayout is not searched for. It is the root view itself,
 * so that view is reachable through both getRoot and that field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

public final class LotteryRewardFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout formLayout;

  /**
   * A child ConstraintLayout found by its own id. It is distinct from the root, unlike
   * rewardFrameLayout.
   */
  @NonNull
  public final ConstraintLayout rewardConatiner;

  /**
   * The root itself, taken by cast rather than lookup. A root of another type makes bind throw a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rewardFrameLayout;

  @NonNull
  public final FitHeightImageView rewardImageView;

  @NonNull
  public final AppCompatTextView rewardTextView;

  /**
   * Only located here. Its scroll position and content are not touched by this binding.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton startButton;

  /**
   * Private. Reached only from bind, after all eight searched children were found non-null.
   */
  private LotteryRewardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundImageView, @NonNull View dividerView,
      @NonNull LinearLayout formLayout, @NonNull ConstraintLayout rewardConatiner,
      @NonNull ConstraintLayout rewardFrameLayout, @NonNull FitHeightImageView rewardImageView,
      @NonNull AppCompatTextView rewardTextView, @NonNull ScrollView scrollView,
      @NonNull AppCompatButton startButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.dividerView = dividerView;
    this.formLayout = formLayout;
    this.rewardConatiner = rewardConatiner;
    this.rewardFrameLayout = rewardFrameLayout;
    this.rewardImageView = rewardImageView;
    this.rewardTextView = rewardTextView;
    this.scrollView = scrollView;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryRewardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless and unattached, so layout parameters declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryRewardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so a supplied parent only provides layout parameters. Adding to it is
    // left to the next step.
    View root = inflater.inflate(R.layout.lottery_reward_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryRewardFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was last looked up.
    int id;
    missingId: {
      // First of eight lookups. Their order decides which id is named when several children are
      // missing.
      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.formLayout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.rewardConatiner;
      ConstraintLayout rewardConatiner = ViewBindings.findChildViewById(rootView, id);
      if (rewardConatiner == null) {
        break missingId;
      }

      // No search and no id change. Nothing can break out at this step, so a missing id reported
      // later always belongs to a true lookup.
      ConstraintLayout rewardFrameLayout = (ConstraintLayout) rootView;

      id = R.id.rewardImageView;
      FitHeightImageView rewardImageView = ViewBindings.findChildViewById(rootView, id);
      if (rewardImageView == null) {
        break missingId;
      }

      id = R.id.rewardTextView;
      AppCompatTextView rewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewardTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed once as rootView and once
      // more as rewardFrameLayout.
      return new LotteryRewardFragmentBinding((ConstraintLayout) rootView, backgroundImageView,
          dividerView, formLayout, rewardConatiner, rewardFrameLayout, rewardImageView,
          rewardTextView, scrollView, startButton);
    }
    // id names the lookup that failed. For example, a tree without scrollView reports that id, and
    // startButton was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

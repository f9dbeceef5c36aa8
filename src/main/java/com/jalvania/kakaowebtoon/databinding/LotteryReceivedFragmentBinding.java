/*
 * Gives typed access to the lottery received screen: a top barrier, a gradient image, four
 * description and four descriptionText labels, a divider, a background view, an image, a text, a
 * start button and an inner ConstraintLayout. inflate builds the tree from
 * R.layout.lottery_received_fragment and passes its root to bind. bind looks up each child by id
 * in a fixed order and stops at the first one missing, naming it in a NullPointerException. One
 * field, lotteryReceivedLayout, is not looked up at all. It is the root itself, so the binding
 * exposes that view twice.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;

public final class LotteryReceivedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A constraint helper from the layout. It is looked up and must exist like any visible child.
   */
  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final AppCompatImageView bottomGradient;

  @NonNull
  public final AppCompatTextView description1;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final AppCompatTextView description3;

  @NonNull
  public final AppCompatTextView description4;

  @NonNull
  public final AppCompatTextView descriptionText1;

  @NonNull
  public final AppCompatTextView descriptionText2;

  @NonNull
  public final AppCompatTextView descriptionText3;

  @NonNull
  public final AppCompatTextView descriptionText4;

  @NonNull
  public final View dividerView;

  /**
   * Refers to the root, not a child. bind takes it from the cast instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout lotteryReceivedLayout;

  @NonNull
  public final View receivedBackgroundView;

  @NonNull
  public final FitHeightImageView receivedImageView;

  /**
   * A separate ConstraintLayout found among the root's descendants. It is a different view from
   * rootView and lotteryReceivedLayout.
   */
  @NonNull
  public final ConstraintLayout receivedLayout;

  @NonNull
  public final AppCompatTextView receivedTextView;

  @NonNull
  public final AppCompatButton startButton;

  /**
   * Private. Instances come only from bind, once all fifteen searched children were found.
   */
  private LotteryReceivedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTop, @NonNull AppCompatImageView bottomGradient,
      @NonNull AppCompatTextView description1, @NonNull AppCompatTextView description2,
      @NonNull AppCompatTextView description3, @NonNull AppCompatTextView description4,
      @NonNull AppCompatTextView descriptionText1, @NonNull AppCompatTextView descriptionText2,
      @NonNull AppCompatTextView descriptionText3, @NonNull AppCompatTextView descriptionText4,
      @NonNull View dividerView, @NonNull ConstraintLayout lotteryReceivedLayout,
      @NonNull View receivedBackgroundView, @NonNull FitHeightImageView receivedImageView,
      @NonNull ConstraintLayout receivedLayout, @NonNull AppCompatTextView receivedTextView,
      @NonNull AppCompatButton startButton) {
    this.rootView = rootView;
    this.barrierTop = barrierTop;
    this.bottomGradient = bottomGradient;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.descriptionText1 = descriptionText1;
    this.descriptionText2 = descriptionText2;
    this.descriptionText3 = descriptionText3;
    this.descriptionText4 = descriptionText4;
    this.dividerView = dividerView;
    this.lotteryReceivedLayout = lotteryReceivedLayout;
    this.receivedBackgroundView = receivedBackgroundView;
    this.receivedImageView = receivedImageView;
    this.receivedLayout = receivedLayout;
    this.receivedTextView = receivedTextView;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryReceivedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a non-null parent supply layout parameters. Attaching is
    // handled by the check below.
    View root = inflater.inflate(R.layout.lottery_received_fragment, parent, false);
    if (attachToParent) {
      // Fails if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryReceivedFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was last looked up.
    int id;
    missingId: {
      // First of fifteen lookups. Their order decides which id is reported when several children
      // are missing.
      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.bottomGradient;
      AppCompatImageView bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      // The description and descriptionText ids are eight separate lookups, each checked on its
      // own. A tree lacking only descriptionText3 stops at that step and reports its name.
      id = R.id.description1;
      AppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      AppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      AppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      AppCompatTextView description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      id = R.id.descriptionText1;
      AppCompatTextView descriptionText1 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText1 == null) {
        break missingId;
      }

      id = R.id.descriptionText2;
      AppCompatTextView descriptionText2 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText2 == null) {
        break missingId;
      }

      id = R.id.descriptionText3;
      AppCompatTextView descriptionText3 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText3 == null) {
        break missingId;
      }

      id = R.id.descriptionText4;
      AppCompatTextView descriptionText4 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText4 == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // No lookup and no id change here. The cast cannot produce null, so nothing can break out at
      // this step, and id still holds R.id.dividerView until the next assignment.
      ConstraintLayout lotteryReceivedLayout = (ConstraintLayout) rootView;

      id = R.id.receivedBackgroundView;
      View receivedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (receivedBackgroundView == null) {
        break missingId;
      }

      id = R.id.receivedImageView;
      FitHeightImageView receivedImageView = ViewBindings.findChildViewById(rootView, id);
      if (receivedImageView == null) {
        break missingId;
      }

      id = R.id.receivedLayout;
      // Found by id, unlike lotteryReceivedLayout, so a tree without this inner layout fails the
      // bind even though its root is a ConstraintLayout.
      ConstraintLayout receivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivedLayout == null) {
        break missingId;
      }

      id = R.id.receivedTextView;
      AppCompatTextView receivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextView == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // Passes the root twice: as rootView, and again through lotteryReceivedLayout.
      return new LotteryReceivedFragmentBinding((ConstraintLayout) rootView, barrierTop,
          bottomGradient, description1, description2, description3, description4, descriptionText1,
          descriptionText2, descriptionText3, descriptionText4, dividerView, lotteryReceivedLayout,
          receivedBackgroundView, receivedImageView, receivedLayout, receivedTextView, startButton);
    }
    // id is the lookup that came back null. For example, missing receivedImageView reports that
    // id, and receivedLayout, receivedTextView and startButton were not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

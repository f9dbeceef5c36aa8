/*
 * Wraps an inflated event-item layout whose root is a ScrollableConstraintLayout and gives typed,
 * non-null references to its thirteen child views. Both inflate overloads build the view tree from
 * the same layout resource and hand it to bind. bind looks up each child by id in a fixed order
 * and either returns a new binding or throws, naming the first id it could not find. The private
 * constructor only stores the views, so bind is the only path that makes an instance, and every
 * field is set once and never changes afterward. Callers read the public fields to fill in the
 * item and use getRoot to get the whole view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.BgRectangleView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;

public final class MainRecommendEventItemViewHolderBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private so it is reached only through getRoot, which
   * returns it as a ScrollableConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final FitWidthImageView bgImageView;

  @NonNull
  public final View bgMaskView;

  @NonNull
  public final SideBySideView characterView;

  @NonNull
  public final FitWidthImageView decoImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  /**
   * Constraint helpers such as this Guideline are required just like the visible views, so a
   * layout without this id makes bind throw.
   */
  @NonNull
  public final Guideline imageTopGuideline;

  @NonNull
  public final BgRectangleView leftBgView;

  @NonNull
  public final AppCompatTextView leftBottomDescTextView;

  @NonNull
  public final AppCompatTextView leftBottomTitleTextView;

  @NonNull
  public final BgRectangleView rightBgView;

  @NonNull
  public final AppCompatTextView tagTextView;

  @NonNull
  public final Guideline titleEndGuideline;

  @NonNull
  public final AppCompatImageView titleImageView;

  /**
   * Stores the views exactly as bind passed them, with no checks of its own; the non-null contract
   * rests on bind having rejected any missing view first.
   */
  private MainRecommendEventItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull FitWidthImageView bgImageView, @NonNull View bgMaskView,
      @NonNull SideBySideView characterView, @NonNull FitWidthImageView decoImageView,
      @NonNull AppCompatTextView descTextView, @NonNull Guideline imageTopGuideline,
      @NonNull BgRectangleView leftBgView, @NonNull AppCompatTextView leftBottomDescTextView,
      @NonNull AppCompatTextView leftBottomTitleTextView, @NonNull BgRectangleView rightBgView,
      @NonNull AppCompatTextView tagTextView, @NonNull Guideline titleEndGuideline,
      @NonNull AppCompatImageView titleImageView) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.bgMaskView = bgMaskView;
    this.characterView = characterView;
    this.decoImageView = decoImageView;
    this.descTextView = descTextView;
    this.imageTopGuideline = imageTopGuideline;
    this.leftBgView = leftBgView;
    this.leftBottomDescTextView = leftBottomDescTextView;
    this.leftBottomTitleTextView = leftBottomTitleTextView;
    this.rightBgView = rightBgView;
    this.tagTextView = tagTextView;
    this.titleEndGuideline = titleEndGuideline;
    this.titleImageView = titleImageView;
  }

  /**
   * Returns the same root instance on every call; its type comes from the cast made in bind, so
   * callers need no cast of their own.
   */
  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the layout are not turned into
   * layout params; the container that later adds the view supplies them.
   */
  @NonNull
  public static MainRecommendEventItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent must be non-null whenever attachToParent is true, since addView is called on it
   * directly; otherwise it only supplies layout params during inflation.
   */
  @NonNull
  public static MainRecommendEventItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, which bind
    // needs for its lookups and for its cast to ScrollableConstraintLayout.
    View root = inflater.inflate(R.layout.main_recommend_event_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen ids one after another; a result needs all of them present under rootView,
   * and rootView itself must be a ScrollableConstraintLayout or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static MainRecommendEventItemViewHolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed; for example, if bgImageView and bgMaskView are found
    // but characterView is not, id is R.id.characterView when the block ends.
    missingId: {
      id = R.id.bgImageView;
      FitWidthImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.bgMaskView;
      View bgMaskView = ViewBindings.findChildViewById(rootView, id);
      if (bgMaskView == null) {
        break missingId;
      }

      id = R.id.characterView;
      SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
      if (characterView == null) {
        break missingId;
      }

      id = R.id.decoImageView;
      FitWidthImageView decoImageView = ViewBindings.findChildViewById(rootView, id);
      if (decoImageView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.imageTopGuideline;
      Guideline imageTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageTopGuideline == null) {
        break missingId;
      }

      id = R.id.leftBgView;
      BgRectangleView leftBgView = ViewBindings.findChildViewById(rootView, id);
      if (leftBgView == null) {
        break missingId;
      }

      id = R.id.leftBottomDescTextView;
      AppCompatTextView leftBottomDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomDescTextView == null) {
        break missingId;
      }

      id = R.id.leftBottomTitleTextView;
      AppCompatTextView leftBottomTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightBgView;
      BgRectangleView rightBgView = ViewBindings.findChildViewById(rootView, id);
      if (rightBgView == null) {
        break missingId;
      }

      id = R.id.tagTextView;
      AppCompatTextView tagTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagTextView == null) {
        break missingId;
      }

      id = R.id.titleEndGuideline;
      Guideline titleEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleEndGuideline == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      AppCompatImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so all thirteen constructor
      // arguments are non-null here.
      return new MainRecommendEventItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          bgImageView, bgMaskView, characterView, decoImageView, descTextView, imageTopGuideline,
          leftBgView, leftBottomDescTextView, leftBottomTitleTextView, rightBgView, tagTextView,
          titleEndGuideline, titleImageView);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a layout that lost a required view fails at
    // bind time, not when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated recommend item layout, rooted at a ScrollableConstraintLayout, and exposes
 * its twenty views as typed fields: seventeen required and three optional. Both inflate overloads
 * feed the same bind, which walks the ids in order and throws for the first missing required view.
 * An absent optional view is stored as null without failing. Because of that split, the non-null
 * fields are guaranteed once a binding exists, while leftOutlineView, rightOutlineView and
 * recommendContainerLayout need a null check at every use. Instances come only from bind through
 * the private constructor, and every field is fixed after construction.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.AdultBadgeView;
import com.obnevik.kakaowebtoon.customview.widget.BgRectangleView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class MainRecommendItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AdultBadgeView adultBadgeView;

  /**
   * Constraint helpers such as this Barrier and the Guideline fields are required just like
   * visible views, so dropping one of their ids from the layout makes bind throw.
   */
  @NonNull
  public final Barrier badgeBarrier;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final BadgeListView badgeListView;

  @NonNull
  public final FitWidthImageView bgImageView;

  @NonNull
  public final View bgMaskView;

  @NonNull
  public final SideBySideView characterView;

  @NonNull
  public final Guideline containerMarginStart;

  @NonNull
  public final FitWidthImageView decoImageView;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final Guideline imageTopGuideline;

  @NonNull
  public final BgRectangleView leftBgView;

  /**
   * Nullable because bind looks it up without a check; it is null whenever the inflated layout has
   * no view with this id, so read it only after a null test.
   */
  @Nullable
  public final View leftOutlineView;

  @NonNull
  public final ShaderMovieView promotionVideoView;

  /**
   * Optional like the two outline views; unlike rootView it may be null, so code that needs it
   * must handle its absence.
   */
  @Nullable
  public final ScrollableConstraintLayout recommendContainerLayout;

  @NonNull
  public final BgRectangleView rightBgView;

  /**
   * Follows the same optional rule as leftOutlineView; the two outline views are looked up
   * independently, so one may be present while the other is null.
   */
  @Nullable
  public final View rightOutlineView;

  @NonNull
  public final AppCompatImageView soundButton;

  @NonNull
  public final Guideline titleEndGuideline;

  @NonNull
  public final AppCompatImageView titleImageView;

  private MainRecommendItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AdultBadgeView adultBadgeView, @NonNull Barrier badgeBarrier,
      @NonNull FrameLayout badgeLayout, @NonNull BadgeListView badgeListView,
      @NonNull FitWidthImageView bgImageView, @NonNull View bgMaskView,
      @NonNull SideBySideView characterView, @NonNull Guideline containerMarginStart,
      @NonNull FitWidthImageView decoImageView, @NonNull AppCompatTextView descTextView,
      @NonNull Guideline imageTopGuideline, @NonNull BgRectangleView leftBgView,
      @Nullable View leftOutlineView, @NonNull ShaderMovieView promotionVideoView,
      @Nullable ScrollableConstraintLayout recommendContainerLayout,
      @NonNull BgRectangleView rightBgView, @Nullable View rightOutlineView,
      @NonNull AppCompatImageView soundButton, @NonNull Guideline titleEndGuideline,
      @NonNull AppCompatImageView titleImageView) {
    this.rootView = rootView;
    this.adultBadgeView = adultBadgeView;
    this.badgeBarrier = badgeBarrier;
    this.badgeLayout = badgeLayout;
    this.badgeListView = badgeListView;
    this.bgImageView = bgImageView;
    this.bgMaskView = bgMaskView;
    this.characterView = characterView;
    this.containerMarginStart = containerMarginStart;
    this.decoImageView = decoImageView;
    this.descTextView = descTextView;
    this.imageTopGuideline = imageTopGuideline;
    this.leftBgView = leftBgView;
    this.leftOutlineView = leftOutlineView;
    this.promotionVideoView = promotionVideoView;
    this.recommendContainerLayout = recommendContainerLayout;
    this.rightBgView = rightBgView;
    this.rightOutlineView = rightOutlineView;
    this.soundButton = soundButton;
    this.titleEndGuideline = titleEndGuideline;
    this.titleImageView = titleImageView;
  }

  /**
   * Returns the root captured by bind, which is never null, unlike the three optional child
   * fields.
   */
  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRecommendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent must be non-null when attachToParent is true, because addView is called on it
   * directly.
   */
  @NonNull
  public static MainRecommendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root, not the parent, which is the view
    // bind must search and cast.
    View root = inflater.inflate(R.layout.main_recommend_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires all seventeen required ids under rootView and a ScrollableConstraintLayout root; the
   * optional views add no requirement.
   */
  @NonNull
  public static MainRecommendItemViewHolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    // The outline views and the container layout are optional and may be null.
    int id;
    // Each failed required lookup breaks out here with id set to that view, so the message names
    // the first missing required view in the order below.
    missingId: {
      id = R.id.adultBadgeView;
      AdultBadgeView adultBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (adultBadgeView == null) {
        break missingId;
      }

      id = R.id.badgeBarrier;
      Barrier badgeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (badgeBarrier == null) {
        break missingId;
      }

      id = R.id.badgeLayout;
      FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badgeListView;
      BadgeListView badgeListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeListView == null) {
        break missingId;
      }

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

      id = R.id.containerMarginStart;
      Guideline containerMarginStart = ViewBindings.findChildViewById(rootView, id);
      if (containerMarginStart == null) {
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

      // Optional lookup: id is not assigned and there is no break, so a null here is kept and a
      // later failure still reports the required id that caused it.
      View leftOutlineView = ViewBindings.findChildViewById(rootView, R.id.leftOutlineView);

      // For example, if leftOutlineView was null and promotionVideoView is also missing, id is
      // R.id.promotionVideoView when the block exits, so the error names the video view, not the
      // outline.
      id = R.id.promotionVideoView;
      ShaderMovieView promotionVideoView = ViewBindings.findChildViewById(rootView, id);
      if (promotionVideoView == null) {
        break missingId;
      }

      // Also optional; a null result is passed straight through to the constructor.
      ScrollableConstraintLayout recommendContainerLayout = ViewBindings.findChildViewById(rootView,
          R.id.recommendContainerLayout);

      id = R.id.rightBgView;
      BgRectangleView rightBgView = ViewBindings.findChildViewById(rootView, id);
      if (rightBgView == null) {
        break missingId;
      }

      View rightOutlineView = ViewBindings.findChildViewById(rootView, R.id.rightOutlineView);

      id = R.id.soundButton;
      AppCompatImageView soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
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

      // Reached only when all seventeen required lookups succeeded; the three optional arguments
      // may still be null.
      return new MainRecommendItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          adultBadgeView, badgeBarrier, badgeLayout, badgeListView, bgImageView, bgMaskView,
          characterView, containerMarginStart, decoImageView, descTextView, imageTopGuideline,
          leftBgView, leftOutlineView, promotionVideoView, recommendContainerLayout, rightBgView,
          rightOutlineView, soundButton, titleEndGuideline, titleImageView);
    }
    // The resource name of the failed required id; it can never name an optional view, because
    // those lookups never set id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

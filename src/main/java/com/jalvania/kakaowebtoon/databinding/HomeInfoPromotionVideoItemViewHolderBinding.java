/*
 * Binds the promotion video item layout: a title text view, a view named radiusView and a
 * FitWidthImageView thumbnail under a ConstraintLayout root. Every inflate path ends in bind. bind
 * finds the three children in order and throws naming the first absent id before the private
 * constructor can run.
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
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class HomeInfoPromotionVideoItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Read from the promotion_video_title id, so the field name and the layout id differ in
   * spelling.
   */
  @NonNull
  public final AppCompatTextView promotionVideoTitle;

  @NonNull
  public final View radiusView;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  private HomeInfoPromotionVideoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView promotionVideoTitle, @NonNull View radiusView,
      @NonNull FitWidthImageView thumbnailImageView) {
    this.rootView = rootView;
    this.promotionVideoTitle = promotionVideoTitle;
    this.radiusView = radiusView;
    this.thumbnailImageView = thumbnailImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoPromotionVideoItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoPromotionVideoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned, then attached by hand if asked.
    View root = inflater.inflate(R.layout.home_info_promotion_video_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoPromotionVideoItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checked first; a missing title ends the block before radiusView or the thumbnail is looked
      // up.
      id = R.id.promotion_video_title;
      AppCompatTextView promotionVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionVideoTitle == null) {
        break missingId;
      }

      id = R.id.radiusView;
      View radiusView = ViewBindings.findChildViewById(rootView, id);
      if (radiusView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      return new HomeInfoPromotionVideoItemViewHolderBinding((ConstraintLayout) rootView,
          promotionVideoTitle, radiusView, thumbnailImageView);
    }
    // getResourceName gives the id as declared in resources, so a missing title produces a message
    // containing promotion_video_title rather than the field name promotionVideoTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

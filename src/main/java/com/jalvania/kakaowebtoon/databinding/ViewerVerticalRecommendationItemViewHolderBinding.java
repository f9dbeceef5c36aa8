/*
 * Binds the vertical viewer's recommendation item layout: a title area holding text and an image,
 * plus a ScrollHelperRecyclerView list. inflate passes the inflated root to bind, which looks up
 * the children by id in order and throws, naming the first absent id. One field is not looked up
 * at all: viewerVerticalRecommendationLayout is the root itself, so it and getRoot() return the
 * same object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerVerticalRecommendationItemViewHolderBinding implements ViewBinding {
  /**
   * The root must be a StatusBarConstraintLayout; bind casts it twice, once for this field and
   * once for viewerVerticalRecommendationLayout.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ImageView recommendationDescriptionImageView;

  @NonNull
  public final TextView recommendationTitleTextView;

  @NonNull
  public final ConstraintLayout titleContainer;

  /**
   * Same object as rootView. It is filled by casting the root in bind, not by an id lookup, so it
   * can never be missing.
   */
  @NonNull
  public final StatusBarConstraintLayout viewerVerticalRecommendationLayout;

  @NonNull
  public final ScrollHelperRecyclerView viewerVerticalRecommendationRecyclerView;

  private ViewerVerticalRecommendationItemViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull ImageView recommendationDescriptionImageView,
      @NonNull TextView recommendationTitleTextView, @NonNull ConstraintLayout titleContainer,
      @NonNull StatusBarConstraintLayout viewerVerticalRecommendationLayout,
      @NonNull ScrollHelperRecyclerView viewerVerticalRecommendationRecyclerView) {
    this.rootView = rootView;
    this.recommendationDescriptionImageView = recommendationDescriptionImageView;
    this.recommendationTitleTextView = recommendationTitleTextView;
    this.titleContainer = titleContainer;
    this.viewerVerticalRecommendationLayout = viewerVerticalRecommendationLayout;
    this.viewerVerticalRecommendationRecyclerView = viewerVerticalRecommendationRecyclerView;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalRecommendationItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalRecommendationItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachToParent set to true requires a non-null parent
    // for the add below.
    View root = inflater.inflate(R.layout.viewer_vertical_recommendation_item_view_holder, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalRecommendationItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and id is set before each, so the exception names the first
      // view not found.
      id = R.id.recommendationDescriptionImageView;
      ImageView recommendationDescriptionImageView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationDescriptionImageView == null) {
        break missingId;
      }

      id = R.id.recommendationTitleTextView;
      TextView recommendationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is cast directly instead of
      // being looked up, and no null check applies. id is not updated here. Because this cast
      // precedes the recycler lookup, a root of the wrong class throws ClassCastException even
      // when the recycler is missing.
      StatusBarConstraintLayout viewerVerticalRecommendationLayout = (StatusBarConstraintLayout) rootView;

      id = R.id.viewerVerticalRecommendationRecyclerView;
      // The last lookup; if it returns null, id holds
      // R.id.viewerVerticalRecommendationRecyclerView for the message below.
      ScrollHelperRecyclerView viewerVerticalRecommendationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalRecommendationRecyclerView == null) {
        break missingId;
      }

      return new ViewerVerticalRecommendationItemViewHolderBinding((StatusBarConstraintLayout) rootView,
          recommendationDescriptionImageView, recommendationTitleTextView, titleContainer,
          viewerVerticalRecommendationLayout, viewerVerticalRecommendationRecyclerView);
    }
    // Converts the int id into a name of the form package:id/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

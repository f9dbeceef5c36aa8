/*
 * Holds typed references to the five children of a recommendation item layout: a background image,
 * a badge list, a gradient view, a thumbnail image and a title image. Callers obtain an instance
 * from inflate, which inflates the layout and delegates to bind, or call bind on an existing root.
 * bind checks each child in declaration order and constructs the binding only when none is
 * missing, so every public field is non-null once an instance exists. Otherwise it throws a
 * NullPointerException carrying the first missing id's resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class HomeInfoRecommendItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final BadgeListView badgeTextListView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final FitWidthImageView titleImageView;

  private HomeInfoRecommendItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundImageView, @NonNull BadgeListView badgeTextListView,
      @NonNull View gradientView, @NonNull FitWidthImageView thumbnailImageView,
      @NonNull FitWidthImageView titleImageView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.badgeTextListView = badgeTextListView;
    this.gradientView = gradientView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoRecommendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller receives a standalone root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoRecommendItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params, with attachment left to the manual
    // addView below. Calling with attachToParent true and a null parent therefore fails at
    // addView.
    View root = inflater.inflate(R.layout.home_info_recommend_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoRecommendItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is recorded before its lookup, so the break exits with the first missing child's id.
    // For example, if only thumbnailImageView is absent, the three earlier lookups succeed and id
    // names thumbnailImageView.
    missingId: {
      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.badgeTextListView;
      BadgeListView badgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextListView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      // Runs only after all five children resolved. The root itself must be a ConstraintLayout for
      // the cast to succeed.
      return new HomeInfoRecommendItemViewHolderBinding((ConstraintLayout) rootView,
          backgroundImageView, badgeTextListView, gradientView, thumbnailImageView, titleImageView);
    }
    // Resource name of the failing id, used to make the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

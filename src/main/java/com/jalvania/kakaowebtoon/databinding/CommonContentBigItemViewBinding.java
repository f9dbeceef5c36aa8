package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

/**
 * Binding for R.layout.common_content_big_item_view. All eight child views are required: bind
 * fails if any one is absent. Unlike CommonContentItemViewBinding, it adds a keyword list and uses
 * a FitHeightImageView thumbnail.
 */
public final class CommonContentBigItemViewBinding implements ViewBinding {
  /** The view this CommonContentBigItemView is rooted under. */
  private final ScrollableConstraintLayout rootView;

  public final ScrollableImageView backgroundImageView;

  public final BadgeListView bottomBadgeTextListView;

  public final RoundRectTextListView contentKeywordRectTextListView;

  public final View gradientView;

  public final AppCompatTextView subInfoTextView;

  /** Thumbnail of the Content */
  public final FitHeightImageView thumbnailImageView;

  public final FitWidthImageView titleImageView;

  public final BadgeListView topBadgeTextListView;

  private CommonContentBigItemViewBinding(ScrollableConstraintLayout rootView,
      ScrollableImageView backgroundImageView, BadgeListView bottomBadgeTextListView,
      RoundRectTextListView contentKeywordRectTextListView, View gradientView,
      AppCompatTextView subInfoTextView, FitHeightImageView thumbnailImageView,
      FitWidthImageView titleImageView, BadgeListView topBadgeTextListView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.bottomBadgeTextListView = bottomBadgeTextListView;
    this.contentKeywordRectTextListView = contentKeywordRectTextListView;
    this.gradientView = gradientView;
    this.subInfoTextView = subInfoTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
    this.topBadgeTextListView = topBadgeTextListView;
  }

  @Override
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The inflater used to inflate the new view hierarchy.
   */
  @NonNull
  public static CommonContentBigItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The inflater used to inflate the new view hierarchy.
   * @param parent Optional parent to attach the inflated view hierarchy to.
   * @param attachToParent If {@code true}, attach the new view hierarchy to the parent, respecting
   * the parent's {@link LayoutParams}. If the value is {@code false}, only apply the
   * LayoutParams to the root view if parent is non-null.
   */
  @NonNull
  public static CommonContentBigItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent set LayoutParams, and addView then
    // attaches once. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_content_big_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view hierarchy to the specified root view.
   */
  @NonNull
  public static CommonContentBigItemViewBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds that view's id.
    int id;
    // Lookups run in this fixed order and stop at the first miss. If several views are absent,
    // only the first one in this order is named in the exception.
    missingId: {
      id = R.id.backgroundImageView;
      // The found view is cast to the declared type. A view with the right id but a different
      // class causes ClassCastException, not the missing-view error.
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.bottomBadgeTextListView;
      BadgeListView bottomBadgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadgeTextListView == null) {
        break missingId;
      }

      id = R.id.contentKeywordRectTextListView;
      RoundRectTextListView contentKeywordRectTextListView = ViewBindings.findChildViewById(rootView, id);
      if (contentKeywordRectTextListView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.subInfoTextView;
      AppCompatTextView subInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (subInfoTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      // This layout must hold a FitHeightImageView under this id. A FitWidthImageView, as in
      // CommonContentItemViewBinding, fails this cast.
      FitHeightImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      id = R.id.topBadgeTextListView;
      BadgeListView topBadgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (topBadgeTextListView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so no field of the binding is null.
      return new CommonContentBigItemViewBinding((ScrollableConstraintLayout) rootView,
          backgroundImageView, bottomBadgeTextListView, contentKeywordRectTextListView, gradientView,
          subInfoTextView, thumbnailImageView, titleImageView, topBadgeTextListView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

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
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

/**
 * Binding for R.layout.common_content_item_view. All seven child views are required, so no field
 * is ever null. Both thumbnail and title are FitWidthImageView.
 */
public final class CommonContentItemViewBinding implements ViewBinding {
  /** The view this CommonContentItemView is rooted under. */
  private final ScrollableConstraintLayout rootView;

  public final ScrollableImageView backgroundImageView;

  public final BadgeListView bottomBadgeTextListView;

  public final View gradientView;

  public final AppCompatTextView subInfoTextView;

  /** Thumbnail of the Content */
  public final FitWidthImageView thumbnailImageView;

  public final FitWidthImageView titleImageView;

  public final BadgeListView topBadgeTextListView;

  private CommonContentItemViewBinding(ScrollableConstraintLayout rootView,
      ScrollableImageView backgroundImageView, BadgeListView bottomBadgeTextListView,
      View gradientView, AppCompatTextView subInfoTextView, FitWidthImageView thumbnailImageView,
      FitWidthImageView titleImageView, BadgeListView topBadgeTextListView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.bottomBadgeTextListView = bottomBadgeTextListView;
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
  public static CommonContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static CommonContentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent set LayoutParams, and addView then
    // attaches once. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view hierarchy to the specified root view.
   */
  @NonNull
  public static CommonContentItemViewBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds that view's id.
    int id;
    // Lookups run in this fixed order and stop at the first miss. id always holds the id being
    // searched, so only the first absent view is named.
    missingId: {
      id = R.id.backgroundImageView;
      // The found view is cast to the declared type. A view with this id but a different class
      // causes ClassCastException, not the missing-view error.
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.bottomBadgeTextListView;
      BadgeListView bottomBadgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadgeTextListView == null) {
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
      // This layout must hold a FitWidthImageView under this id. A FitHeightImageView, as in the
      // big item layout, fails this cast.
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all seven lookups succeeded.
      return new CommonContentItemViewBinding((ScrollableConstraintLayout) rootView,
          backgroundImageView, bottomBadgeTextListView, gradientView, subInfoTextView,
          thumbnailImageView, titleImageView, topBadgeTextListView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated item layout and keeps typed references to its five child views (a background
 * image, a badge list, a gradient view and two fitted-width images), so callers use fields instead
 * of repeated lookups. Both inflate overloads build the view tree and pass its root to bind, which
 * can also be called directly on a root inflated elsewhere. bind resolves every child by id and
 * calls the private constructor only when all of them are found. A binding is therefore always
 * complete, and a layout lacking any child fails at bind time with an exception that names the
 * missing id.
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

public final class HomeInfoRecAuthorItemViewHolderBinding implements ViewBinding {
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

  private HomeInfoRecAuthorItemViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeInfoRecAuthorItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root is detached and gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoRecAuthorItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent still supplies layout
    // params without the inflater adding the view. The view is then added here, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_info_rec_author_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoRecAuthorItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before the null check, so a break leaves id holding the first
    // missing view. For example, if both gradientView and titleImageView are absent, the message
    // names gradientView because it is checked earlier.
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

      // Reached only when all five lookups succeed. The cast requires the layout's root element to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new HomeInfoRecAuthorItemViewHolderBinding((ConstraintLayout) rootView,
          backgroundImageView, badgeTextListView, gradientView, thumbnailImageView, titleImageView);
    }
    // Converts the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

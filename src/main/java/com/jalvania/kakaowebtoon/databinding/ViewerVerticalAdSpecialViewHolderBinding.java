/*
 * Binds the viewer_vertical_ad_special_view_holder layout, whose top view is a
 * ScrollableConstraintLayout. It exposes a ScrollableImageView background, a FitHeightImageView
 * thumbnail and two text views. The inflate overloads build the tree and pass its root to bind.
 * bind treats the root as adLayout, then resolves four child IDs in order, throwing a
 * NullPointerException that names the first one not found.
 */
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
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class ViewerVerticalAdSpecialViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ScrollableConstraintLayout adLayout;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final FitHeightImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ViewerVerticalAdSpecialViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableConstraintLayout adLayout,
      @NonNull ScrollableImageView backgroundImageView,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull FitHeightImageView thumbnailImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.backgroundImageView = backgroundImageView;
    this.descriptionTextView = descriptionTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalAdSpecialViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalAdSpecialViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets this layout's root; attaching to parent happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.viewer_vertical_ad_special_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalAdSpecialViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // If only titleTextView is missing, the three earlier lookups succeed and the break leaves id
    // at R.id.titleTextView. The message after the block then names titleTextView.
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-ID NullPointerException.
      ScrollableConstraintLayout adLayout = (ScrollableConstraintLayout) rootView;

      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      FitHeightImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewerVerticalAdSpecialViewHolderBinding((ScrollableConstraintLayout) rootView,
          adLayout, backgroundImageView, descriptionTextView, thumbnailImageView, titleTextView);
    }
    // Only reached via a break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the page guide layout's ConstraintLayout root and its two children, a description text
 * view and an image view, to typed fields. inflate turns the layout resource into views and passes
 * the root to bind. bind looks the children up in that order, stops at the first absent one, and
 * throws with its resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerPageGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView pageGuideDescTextView;

  @NonNull
  public final AppCompatImageView pageGuideImageView;

  private ViewerPageGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView pageGuideDescTextView,
      @NonNull AppCompatImageView pageGuideImageView) {
    this.rootView = rootView;
    this.pageGuideDescTextView = pageGuideDescTextView;
    this.pageGuideImageView = pageGuideImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true the root is added to
    // parent by hand below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.viewer_page_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageGuideViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    // The description is looked up first, so a layout missing both children reports only
    // pageGuideDescTextView. id is reassigned before each lookup, so the break carries the id that
    // failed.
    missingId: {
      id = R.id.pageGuideDescTextView;
      AppCompatTextView pageGuideDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageGuideDescTextView == null) {
        break missingId;
      }

      id = R.id.pageGuideImageView;
      AppCompatImageView pageGuideImageView = ViewBindings.findChildViewById(rootView, id);
      if (pageGuideImageView == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null; the root cast throws ClassCastException
      // for any other root type.
      return new ViewerPageGuideViewBinding((ConstraintLayout) rootView, pageGuideDescTextView,
          pageGuideImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the page-end gidamoo banner layout: a BadgeListView and an
 * EllipsizeTextView below a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind resolves both children by id and throws NullPointerException naming the first missing
 * id. The root is cast only when the binding is constructed, after both lookups pass.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.EllipsizeTextView;

public final class ViewerPageEndGidamooBannerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeListView badgeListView;

  @NonNull
  public final EllipsizeTextView gidamooBannerFirstTextView;

  private ViewerPageEndGidamooBannerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeListView badgeListView,
      @NonNull EllipsizeTextView gidamooBannerFirstTextView) {
    this.rootView = rootView;
    this.badgeListView = badgeListView;
    this.gidamooBannerFirstTextView = gidamooBannerFirstTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndGidamooBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndGidamooBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is handed to bind; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.viewer_page_end_gidamoo_banner_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndGidamooBannerViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // badgeListView is checked first, so if both children are missing the message names
      // badgeListView.
      id = R.id.badgeListView;
      BadgeListView badgeListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeListView == null) {
        break missingId;
      }

      id = R.id.gidamooBannerFirstTextView;
      EllipsizeTextView gidamooBannerFirstTextView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooBannerFirstTextView == null) {
        break missingId;
      }

      // The root is cast only here, after both children were found, so a wrong root type shows up
      // as ClassCastException rather than a missing-view error.
      return new ViewerPageEndGidamooBannerViewBinding((ConstraintLayout) rootView, badgeListView,
          gidamooBannerFirstTextView);
    }
    // id names the child whose lookup broke the block, expanded to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

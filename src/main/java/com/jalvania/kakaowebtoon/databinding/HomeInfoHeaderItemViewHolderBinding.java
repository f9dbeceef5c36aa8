/*
 * Binds the home info header item layout, exposing an artist LinearLayoutCompat and a
 * BadgeListView under a ConstraintLayout root. Every inflate path ends in bind, which finds
 * artistLayout, then badgeTextListView, and throws naming the first missing id. The constructor
 * runs only when both are found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;

public final class HomeInfoHeaderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat artistLayout;

  @NonNull
  public final BadgeListView badgeTextListView;

  private HomeInfoHeaderItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat artistLayout, @NonNull BadgeListView badgeTextListView) {
    this.rootView = rootView;
    this.artistLayout = artistLayout;
    this.badgeTextListView = badgeTextListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; added to the parent by hand when asked.
    View root = inflater.inflate(R.layout.home_info_header_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoHeaderItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.artistLayout;
      // Searched first, so if both children are missing the error names artistLayout.
      LinearLayoutCompat artistLayout = ViewBindings.findChildViewById(rootView, id);
      if (artistLayout == null) {
        break missingId;
      }

      id = R.id.badgeTextListView;
      // The found view is assigned to a BadgeListView variable, so a view of another class
      // carrying this id fails with ClassCastException.
      BadgeListView badgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextListView == null) {
        break missingId;
      }

      return new HomeInfoHeaderItemViewHolderBinding((ConstraintLayout) rootView, artistLayout,
          badgeTextListView);
    }
    // id is the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

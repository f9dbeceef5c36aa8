/*
 * Binds a layout whose root is a StatusBarConstraintLayout and whose two required children are a
 * BadgeListView and an EllipsizeTextView. inflate creates the tree without attaching it,
 * optionally adds it to parent, and then calls bind. bind resolves both children and either builds
 * the binding or throws, naming the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.EllipsizeTextView;

public final class ViewerVerticalGidamooBannerViewHolderBinding implements ViewBinding {
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final BadgeListView badgeListView;

  @NonNull
  public final EllipsizeTextView gidamooBannerFirstTextView;

  private ViewerVerticalGidamooBannerViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull BadgeListView badgeListView,
      @NonNull EllipsizeTextView gidamooBannerFirstTextView) {
    this.rootView = rootView;
    this.badgeListView = badgeListView;
    this.gidamooBannerFirstTextView = gidamooBannerFirstTextView;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalGidamooBannerViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root keeps whatever layout params it gets later, when it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalGidamooBannerViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent, when not null, is used
    // only for layout params.
    View root = inflater.inflate(R.layout.viewer_vertical_gidamoo_banner_view_holder, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalGidamooBannerViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding the id just
    // searched. If both children are missing, badgeListView is the one reported.
    missingId: {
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

      // rootView is cast without a check, so a root of another class throws ClassCastException
      // here.
      return new ViewerVerticalGidamooBannerViewHolderBinding((StatusBarConstraintLayout) rootView,
          badgeListView, gidamooBannerFirstTextView);
    }
    // getResourceName converts the recorded numeric id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

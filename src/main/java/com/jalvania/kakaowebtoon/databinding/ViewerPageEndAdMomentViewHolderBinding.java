/*
 * Gives typed access to the views of the ad-moment view holder layout. Either inflate overload
 * builds the view tree from the layout resource and passes the new root to bind. bind looks up
 * each required child below that root and takes adLayout from the root itself. It then either
 * returns a binding with every field filled or throws NullPointerException naming the first id it
 * could not find. The binding holds only final references and does no work after construction.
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

import com.kakao.adfit.ads.media.NativeAdTemplateLayout;
import com.jalvania.kakaowebtoon.R;

public final class ViewerPageEndAdMomentViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adDefaultLayout;

  /**
   * Holds the root view itself, not a child: bind assigns the cast root here, so adLayout and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final AppCompatTextView adTitleTextView;

  @NonNull
  public final NativeAdTemplateLayout contentAdLayout;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  private ViewerPageEndAdMomentViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adDefaultLayout, @NonNull ConstraintLayout adLayout,
      @NonNull AppCompatTextView adTitleTextView, @NonNull NativeAdTemplateLayout contentAdLayout,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView thumbnailImageView) {
    this.rootView = rootView;
    this.adDefaultLayout = adDefaultLayout;
    this.adLayout = adLayout;
    this.adTitleTextView = adTitleTextView;
    this.contentAdLayout = contentAdLayout;
    this.descriptionTextView = descriptionTextView;
    this.thumbnailImageView = thumbnailImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndAdMomentViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndAdMomentViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, only supplies layout params. The
    // returned view is then the layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.viewer_page_end_ad_moment_view_holder, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndAdMomentViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both adTitleTextView and
    // thumbnailImageView are absent, the message names adTitleTextView.
    missingId: {
      id = R.id.adDefaultLayout;
      ConstraintLayout adDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (adDefaultLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout adLayout = (ConstraintLayout) rootView;

      id = R.id.adTitleTextView;
      AppCompatTextView adTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (adTitleTextView == null) {
        break missingId;
      }

      id = R.id.contentAdLayout;
      NativeAdTemplateLayout contentAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentAdLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      return new ViewerPageEndAdMomentViewHolderBinding((ConstraintLayout) rootView,
          adDefaultLayout, adLayout, adTitleTextView, contentAdLayout, descriptionTextView,
          thumbnailImageView);
    }
    // Reached only by a break; getResourceName turns the id into its package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

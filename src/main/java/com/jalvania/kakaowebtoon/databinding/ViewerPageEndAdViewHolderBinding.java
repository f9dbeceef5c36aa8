/*
 * Gives typed access to the views of the page-end ad view holder layout, which holds a
 * TreviBannerAdView alongside the native ad template and the fallback title, description and
 * thumbnail views. inflate builds the tree from the layout resource and hands its root to bind.
 * bind resolves six children by id, reuses the root as adLayout, and throws NullPointerException
 * naming the first missing id. Callers must use the inflated root, since adLayout is taken from it
 * by a cast.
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
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView;

public final class ViewerPageEndAdViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adDefaultLayout;

  /**
   * Same object as rootView and getRoot(); bind fills it by casting the root, not by an id lookup.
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

  /**
   * Checked last in bind, so its id appears in the exception only when every other required child
   * exists.
   */
  @NonNull
  public final TreviBannerAdView treviAdLayout;

  private ViewerPageEndAdViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adDefaultLayout, @NonNull ConstraintLayout adLayout,
      @NonNull AppCompatTextView adTitleTextView, @NonNull NativeAdTemplateLayout contentAdLayout,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull TreviBannerAdView treviAdLayout) {
    this.rootView = rootView;
    this.adDefaultLayout = adDefaultLayout;
    this.adLayout = adLayout;
    this.adTitleTextView = adTitleTextView;
    this.contentAdLayout = contentAdLayout;
    this.descriptionTextView = descriptionTextView;
    this.thumbnailImageView = thumbnailImageView;
    this.treviAdLayout = treviAdLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndAdViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndAdViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout's own root as the result, which bind
    // needs, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.viewer_page_end_ad_view_holder, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndAdViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed.
    // For example, if only treviAdLayout is missing, the five earlier lookups pass and the message
    // names treviAdLayout.
    missingId: {
      id = R.id.adDefaultLayout;
      ConstraintLayout adDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (adDefaultLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, but only after
      // adDefaultLayout was found.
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

      id = R.id.treviAdLayout;
      TreviBannerAdView treviAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (treviAdLayout == null) {
        break missingId;
      }

      return new ViewerPageEndAdViewHolderBinding((ConstraintLayout) rootView, adDefaultLayout,
          adLayout, adTitleTextView, contentAdLayout, descriptionTextView, thumbnailImageView,
          treviAdLayout);
    }
    // getResourceName turns the stored id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

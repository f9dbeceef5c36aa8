/*
 * Binds the viewer_vertical_ad_moment_view_holder layout, rooted at a StatusBarConstraintLayout.
 * Its typed fields cover a default ad area with thumbnail, title and description, a
 * NativeAdTemplateLayout and a TreviBannerAdView. Both inflate overloads end in bind, which looks
 * up seven child IDs in alphabetical field order and returns a binding only if all are found. The
 * first absent view raises a NullPointerException naming it. Unlike the event and special holder
 * bindings, adLayout here is a separate child found by ID, not the root.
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
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerVerticalAdMomentViewHolderBinding implements ViewBinding {
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adDefaultLayout;

  /**
   * Found by ID below the root, so it is a different view from getRoot().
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

  @NonNull
  public final TreviBannerAdView treviAdLayout;

  private ViewerVerticalAdMomentViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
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
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalAdMomentViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalAdMomentViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; when attachToParent is
    // true, addView attaches it afterward.
    View root = inflater.inflate(R.layout.viewer_vertical_ad_moment_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalAdMomentViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stops at the first null lookup with id still set to that view's ID. For
    // example, if contentAdLayout is absent, adDefaultLayout, adLayout and adTitleTextView are
    // found first. The break then leaves id at R.id.contentAdLayout, and the last three views are
    // never searched.
    missingId: {
      id = R.id.adDefaultLayout;
      ConstraintLayout adDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (adDefaultLayout == null) {
        break missingId;
      }

      id = R.id.adLayout;
      ConstraintLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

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

      // The root cast throws ClassCastException if the layout's top view is not a
      // StatusBarConstraintLayout.
      return new ViewerVerticalAdMomentViewHolderBinding((StatusBarConstraintLayout) rootView,
          adDefaultLayout, adLayout, adTitleTextView, contentAdLayout, descriptionTextView,
          thumbnailImageView, treviAdLayout);
    }
    // Converts the failing numeric id into its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

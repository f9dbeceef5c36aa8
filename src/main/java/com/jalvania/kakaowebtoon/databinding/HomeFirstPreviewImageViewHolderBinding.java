/*
 * Binds the image row of the first-preview list, whose FrameLayout root is also exposed as
 * homePreviewImageLayout. bind casts the root, then looks up the viewer image and the reload image
 * by id; a missing one stops the lookups and becomes a NullPointerException naming its resource.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ViewerImageView;

public final class HomeFirstPreviewImageViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homePreviewImageLayout;

  @NonNull
  public final ViewerImageView homePreviewImageView;

  @NonNull
  public final ImageView homePreviewReloadImageView;

  private HomeFirstPreviewImageViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homePreviewImageLayout,
      @NonNull ViewerImageView homePreviewImageView,
      @NonNull ImageView homePreviewReloadImageView) {
    this.rootView = rootView;
    this.homePreviewImageLayout = homePreviewImageLayout;
    this.homePreviewImageView = homePreviewImageView;
    this.homePreviewReloadImageView = homePreviewReloadImageView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFirstPreviewImageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached with no parent layout params; the caller must attach getRoot()
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFirstPreviewImageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_first_preview_image_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFirstPreviewImageViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout fails here with
      // ClassCastException rather than with a missing-view message.
      FrameLayout homePreviewImageLayout = (FrameLayout) rootView;

      id = R.id.homePreviewImageView;
      ViewerImageView homePreviewImageView = ViewBindings.findChildViewById(rootView, id);
      if (homePreviewImageView == null) {
        break missingId;
      }

      id = R.id.homePreviewReloadImageView;
      ImageView homePreviewReloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (homePreviewReloadImageView == null) {
        break missingId;
      }

      // Both lookups succeeded; rootView and homePreviewImageLayout are the same object.
      return new HomeFirstPreviewImageViewHolderBinding((FrameLayout) rootView,
          homePreviewImageLayout, homePreviewImageView, homePreviewReloadImageView);
    }
    // Example: if only homePreviewReloadImageView is absent, the first lookup passes, id holds
    // R.id.homePreviewReloadImageView, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

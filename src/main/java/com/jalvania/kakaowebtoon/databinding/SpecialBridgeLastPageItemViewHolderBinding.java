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
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

/**
 * Holds the six views of the special_bridge_last_page_item_view_holder layout. Every field is
 * non-null once built, because bind throws rather than return a partial binding.
 */
public final class SpecialBridgeLastPageItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SideBySideView backAlphaVideoView;

  @NonNull
  public final FitHeightImageView backImageView;

  @NonNull
  public final ShaderMovieView backVideoView;

  @NonNull
  public final SideBySideView frontAlphaVideoView;

  @NonNull
  public final FitHeightImageView frontImageView;

  @NonNull
  public final ShaderMovieView frontVideoView;

  private SpecialBridgeLastPageItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SideBySideView backAlphaVideoView, @NonNull FitHeightImageView backImageView,
      @NonNull ShaderMovieView backVideoView, @NonNull SideBySideView frontAlphaVideoView,
      @NonNull FitHeightImageView frontImageView, @NonNull ShaderMovieView frontVideoView) {
    this.rootView = rootView;
    this.backAlphaVideoView = backAlphaVideoView;
    this.backImageView = backImageView;
    this.backVideoView = backVideoView;
    this.frontAlphaVideoView = frontAlphaVideoView;
    this.frontImageView = frontImageView;
    this.frontVideoView = frontVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; parent only supplies layout params here. When attachToParent is
    // true, parent must be non-null, and the view is added to it afterwards.
    View root = inflater.inflate(R.layout.special_bridge_last_page_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialBridgeLastPageItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Children are checked in field order, so if several are missing only the first one's id is
    // reported.
    missingId: {
      id = R.id.backAlphaVideoView;
      SideBySideView backAlphaVideoView = ViewBindings.findChildViewById(rootView, id);
      if (backAlphaVideoView == null) {
        break missingId;
      }

      id = R.id.backImageView;
      FitHeightImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.backVideoView;
      ShaderMovieView backVideoView = ViewBindings.findChildViewById(rootView, id);
      if (backVideoView == null) {
        break missingId;
      }

      id = R.id.frontAlphaVideoView;
      SideBySideView frontAlphaVideoView = ViewBindings.findChildViewById(rootView, id);
      if (frontAlphaVideoView == null) {
        break missingId;
      }

      id = R.id.frontImageView;
      FitHeightImageView frontImageView = ViewBindings.findChildViewById(rootView, id);
      if (frontImageView == null) {
        break missingId;
      }

      id = R.id.frontVideoView;
      ShaderMovieView frontVideoView = ViewBindings.findChildViewById(rootView, id);
      if (frontVideoView == null) {
        break missingId;
      }

      // The root is cast only after all six children are found. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new SpecialBridgeLastPageItemViewHolderBinding((ConstraintLayout) rootView,
          backAlphaVideoView, backImageView, backVideoView, frontAlphaVideoView, frontImageView,
          frontVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

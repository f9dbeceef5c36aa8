/*
 * Wraps one inflated item layout, exposing its root ConstraintLayout and six child views: a back
 * trio and a front trio, each of a side-by-side video view, a fit-height image view and a shader
 * movie view. inflate builds the view tree and hands it to bind. bind finds each child by id in a
 * fixed order and constructs the binding only once all six are present; otherwise it throws a
 * NullPointerException naming the first missing id. The fields are final, so an instance keeps
 * referring to the tree it was bound to.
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
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class SpecialBridgeNPageItemViewHolderBinding implements ViewBinding {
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

  private SpecialBridgeNPageItemViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static SpecialBridgeNPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialBridgeNPageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflate would otherwise return the parent
    // instead of the new root and bind would search the wrong tree; parent is still given so the
    // root gets matching layout params.
    View root = inflater.inflate(R.layout.special_bridge_n_page_item_view_holder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpecialBridgeNPageItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    // Checks run in field order, so if both backImageView and frontVideoView are absent, id holds
    // R.id.backImageView at the break and that one is reported.
    missingId: {
      id = R.id.backAlphaVideoView;
      // findChildViewById looks among the root's children, not at the root itself.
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

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new SpecialBridgeNPageItemViewHolderBinding((ConstraintLayout) rootView,
          backAlphaVideoView, backImageView, backVideoView, frontAlphaVideoView, frontImageView,
          frontVideoView);
    }
    // getResourceName turns the int id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

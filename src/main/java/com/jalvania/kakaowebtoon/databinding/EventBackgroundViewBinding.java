/*
 * Wraps the event_background_view layout, binding its five named child views to final fields
 * alongside the ConstraintLayout root. inflate builds the tree and passes it to bind. bind
 * resolves the children in a fixed order and throws on the first id it cannot find, so a returned
 * binding has every field set.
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
import com.obnevik.kakaowebtoon.customview.widget.FitWidthScrollImageView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class EventBackgroundViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FitWidthScrollImageView backgroundImageView;

  @NonNull
  public final View backgroundVideoMaskView;

  @NonNull
  public final ShaderMovieView backgroundVideoView;

  @NonNull
  public final FitHeightImageView eventMainImageView;

  @NonNull
  public final View gradientView1;

  /**
   * Only bind calls this, after confirming every child is non-null, so the constructor itself does
   * no checking.
   */
  private EventBackgroundViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FitWidthScrollImageView backgroundImageView,
      @NonNull View backgroundVideoMaskView, @NonNull ShaderMovieView backgroundVideoView,
      @NonNull FitHeightImageView eventMainImageView, @NonNull View gradientView1) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.backgroundVideoMaskView = backgroundVideoMaskView;
    this.backgroundVideoView = backgroundVideoView;
    this.eventMainImageView = eventMainImageView;
    this.gradientView1 = gradientView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventBackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventBackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The root is added by the addView below only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.event_background_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventBackgroundViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups follow this order, and id is set before each one. If both backgroundVideoView and
      // gradientView1 are missing, the message names backgroundVideoView, because gradientView1 is
      // never searched.
      id = R.id.backgroundImageView;
      FitWidthScrollImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.backgroundVideoMaskView;
      View backgroundVideoMaskView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideoMaskView == null) {
        break missingId;
      }

      id = R.id.backgroundVideoView;
      ShaderMovieView backgroundVideoView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideoView == null) {
        break missingId;
      }

      id = R.id.eventMainImageView;
      FitHeightImageView eventMainImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventMainImageView == null) {
        break missingId;
      }

      id = R.id.gradientView1;
      View gradientView1 = ViewBindings.findChildViewById(rootView, id);
      if (gradientView1 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new EventBackgroundViewBinding((ConstraintLayout) rootView, backgroundImageView,
          backgroundVideoMaskView, backgroundVideoView, eventMainImageView, gradientView1);
    }
    // Runs only after a break, turning the id left by the failed lookup into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

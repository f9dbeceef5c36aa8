/*
 * Binds the home_preview_video_fragment layout: a ConstraintLayout root, which also fills
 * videoLayout, with an image view, two plain View fields, a ProgressBar and a VideoView beneath
 * it. Inflation ends in bind, which fetches the five children by id in field order and takes
 * videoLayout from the root. bind throws NullPointerException naming the first id it cannot find,
 * so a returned binding has every field set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomePreviewVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Declared as plain View, so any view class carrying this id is accepted; the same holds for
   * progressGradientView.
   */
  @NonNull
  public final View closeGradientView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final View progressGradientView;

  /**
   * Same object as rootView; bind never looks it up by id.
   */
  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final VideoView videoView;

  private HomePreviewVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull View closeGradientView,
      @NonNull ProgressBar loadingProgress, @NonNull View progressGradientView,
      @NonNull ConstraintLayout videoLayout, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeGradientView = closeGradientView;
    this.loadingProgress = loadingProgress;
    this.progressGradientView = progressGradientView;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePreviewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePreviewVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout's own root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.home_preview_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePreviewVideoFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // id is set before each lookup, so after a break it names the absent view. For example, with
    // loadingProgress missing, closeButton and closeGradientView pass, the third lookup breaks,
    // and the message names loadingProgress.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeGradientView;
      View closeGradientView = ViewBindings.findChildViewById(rootView, id);
      if (closeGradientView == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.progressGradientView;
      View progressGradientView = ViewBindings.findChildViewById(rootView, id);
      if (progressGradientView == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so id still holds progressGradientView here.
      // The cast throws ClassCastException for a root that is not a ConstraintLayout, before
      // videoView is searched.
      ConstraintLayout videoLayout = (ConstraintLayout) rootView;

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new HomePreviewVideoFragmentBinding((ConstraintLayout) rootView, closeButton,
          closeGradientView, loadingProgress, progressGradientView, videoLayout, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

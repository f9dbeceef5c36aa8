/*
 * Binds the vertical viewer's video item layout, whose only required child is a BrowserWebView.
 * inflate inflates the layout and passes the root to bind. bind finds the web view by id, casts
 * the root to ConstraintLayout and builds the binding, or throws when the web view is absent.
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
import com.jalvania.webview.BrowserWebView;

public final class ViewerVerticalVideoViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.videoView below the root; the generic lookup casts it to BrowserWebView, so a
   * view of another class there throws ClassCastException.
   */
  @NonNull
  public final BrowserWebView videoView;

  private ViewerVerticalVideoViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowserWebView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalVideoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalVideoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_vertical_video_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only hold R.id.videoView when the block is left, so the message
   * always names videoView.
   */
  @NonNull
  public static ViewerVerticalVideoViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.videoView;
      BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast happens only after the web view is found, so a missing web view is reported
      // before a wrong root class.
      return new ViewerVerticalVideoViewHolderBinding((ConstraintLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

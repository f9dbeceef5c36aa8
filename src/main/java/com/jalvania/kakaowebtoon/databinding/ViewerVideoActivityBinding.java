/*
 * Binds the video activity layout, which requires a single BrowserWebView child under the id
 * videoView. inflate inflates the layout and hands its root to bind. bind looks up the web view,
 * casts the root to ConstraintLayout and builds the binding, or throws, naming videoView, when it
 * is absent.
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

public final class ViewerVideoActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a BrowserWebView found below the root; a view of another class under this id fails
   * with ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final BrowserWebView videoView;

  private ViewerVideoActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewerVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root LayoutParams from it. The add below
    // happens only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_video_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one id is searched, so when the block is left, id is R.id.videoView and the exception
   * names that view.
   */
  @NonNull
  public static ViewerVideoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.videoView;
      BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after the lookup, so a wrong root class is reported only
      // once the web view is found.
      return new ViewerVideoActivityBinding((ConstraintLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

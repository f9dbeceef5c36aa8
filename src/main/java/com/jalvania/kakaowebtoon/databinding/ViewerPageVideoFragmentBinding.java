/*
 * Binds the video page layout's ConstraintLayout root and its BrowserWebView child to typed final
 * fields. inflate creates the views from the layout resource and passes the root to bind. bind
 * finds the web view by id and returns the holder, or throws naming the id when the child is
 * absent.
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

public final class ViewerPageVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrowserWebView videoView;

  private ViewerPageVideoFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewerPageVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only. The attachToParent branch adds the root
    // itself, so the returned binding's root is the inflated view in both cases.
    View root = inflater.inflate(R.layout.viewer_page_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageVideoFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    missingId: {
      id = R.id.videoView;
      BrowserWebView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewerPageVideoFragmentBinding((ConstraintLayout) rootView, videoView);
    }
    // getResourceName gives the id's full package:type/entry name, which tells more in the
    // exception than the raw integer would.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

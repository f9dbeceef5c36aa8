/*
 * Gives typed access to the views of the page-end event banner fragment layout. The root is a
 * ScalableScrollView that is also exposed as scalableScrollView, wrapping a LinearLayout that bind
 * finds by id. inflate builds the tree and passes its root to bind, which fails with a
 * NullPointerException naming the id if the container is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView;

public final class ViewerPageEndEventBannerFragmentBinding implements ViewBinding {
  @NonNull
  private final ScalableScrollView rootView;

  /**
   * Same object as rootView and getRoot(); bind takes it from the cast root.
   */
  @NonNull
  public final ScalableScrollView scalableScrollView;

  @NonNull
  public final LinearLayout viewerPageEventBannerContainerLayout;

  private ViewerPageEndEventBannerFragmentBinding(@NonNull ScalableScrollView rootView,
      @NonNull ScalableScrollView scalableScrollView,
      @NonNull LinearLayout viewerPageEventBannerContainerLayout) {
    this.rootView = rootView;
    this.scalableScrollView = scalableScrollView;
    this.viewerPageEventBannerContainerLayout = viewerPageEventBannerContainerLayout;
  }

  @Override
  @NonNull
  public ScalableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndEventBannerFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndEventBannerFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, comes back for bind; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.viewer_page_end_event_banner_fragment, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndEventBannerFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even if the container is also missing.
      ScalableScrollView scalableScrollView = (ScalableScrollView) rootView;

      id = R.id.viewerPageEventBannerContainerLayout;
      LinearLayout viewerPageEventBannerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerPageEventBannerContainerLayout == null) {
        break missingId;
      }

      return new ViewerPageEndEventBannerFragmentBinding((ScalableScrollView) rootView,
          scalableScrollView, viewerPageEventBannerContainerLayout);
    }
    // id here can only be the container's id, as that is the single lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

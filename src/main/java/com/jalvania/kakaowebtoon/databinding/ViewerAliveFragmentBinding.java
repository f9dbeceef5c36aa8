/*
 * Binds the viewer_alive_fragment layout: a FrameLayout root holding an image view, a recycler
 * view and a scroll bar view, each found once by id and kept in final fields. Both inflate
 * overloads create the tree and pass it to bind. Bind either finds every required child and builds
 * the binding, or throws with the name of the first id it could not find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ScrollerCustomRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ViewerScrollBarView;

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerAliveFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout idLayoutAlive;

  @NonNull
  public final FitWidthImageView viewerAliveDisplayImageView;

  @NonNull
  public final ScrollerCustomRecyclerView viewerAliveScrollRecyclerView;

  @NonNull
  public final ViewerScrollBarView viewerScrollBarView;

  private ViewerAliveFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout idLayoutAlive, @NonNull FitWidthImageView viewerAliveDisplayImageView,
      @NonNull ScrollerCustomRecyclerView viewerAliveScrollRecyclerView,
      @NonNull ViewerScrollBarView viewerScrollBarView) {
    this.rootView = rootView;
    this.idLayoutAlive = idLayoutAlive;
    this.viewerAliveDisplayImageView = viewerAliveDisplayImageView;
    this.viewerAliveScrollRecyclerView = viewerAliveScrollRecyclerView;
    this.viewerScrollBarView = viewerScrollBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerAliveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerAliveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so parent only shapes the layout params. The manual addView below
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_alive_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerAliveFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still naming the missing view, which
    // skips the return and reaches the exception. Lookups run in this order and stop at the first
    // miss, so only one missing view is ever reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException rather than the missing-id error.
      FrameLayout idLayoutAlive = (FrameLayout) rootView;

      id = R.id.viewerAliveDisplayImageView;
      FitWidthImageView viewerAliveDisplayImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerAliveDisplayImageView == null) {
        break missingId;
      }

      id = R.id.viewerAliveScrollRecyclerView;
      ScrollerCustomRecyclerView viewerAliveScrollRecyclerView =
          ViewBindings.findChildViewById(rootView, id);
      if (viewerAliveScrollRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewerScrollBarView;
      ViewerScrollBarView viewerScrollBarView = ViewBindings.findChildViewById(rootView, id);
      if (viewerScrollBarView == null) {
        break missingId;
      }

      return new ViewerAliveFragmentBinding((FrameLayout) rootView, idLayoutAlive,
          viewerAliveDisplayImageView, viewerAliveScrollRecyclerView, viewerScrollBarView);
    }
    // For example, if only the scroll bar view is absent, the first two lookups succeed and id
    // equals R.id.viewerScrollBarView. getResourceName then gives its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

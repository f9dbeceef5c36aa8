/*
 * Binds the viewer screen layout: bind finds a StatusBarFrameLayout preview container and a
 * FrameLayout viewer container beneath the ConstraintLayout root. inflate builds the tree,
 * optionally attaches it, and then calls bind. A missing child stops bind with an exception that
 * names the first absent id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;

public final class ViewerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  @NonNull
  public final FrameLayout viewerContainerLayout;

  private ViewerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarFrameLayout previewContainer,
      @NonNull FrameLayout viewerContainerLayout) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.viewerContainerLayout = viewerContainerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from its
    // layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; attaching is done afterwards by addView and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // previewContainer is looked up before viewerContainerLayout, so if both are absent only
    // previewContainer is named.
    missingId: {
      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.viewerContainerLayout;
      // The generic result is cast to FrameLayout at assignment. A child with this id whose type
      // is not a FrameLayout throws ClassCastException rather than breaking out.
      FrameLayout viewerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerContainerLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after both lookups have
      // succeeded.
      return new ViewerActivityBinding((ConstraintLayout) rootView, previewContainer,
          viewerContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

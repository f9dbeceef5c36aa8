/*
 * Binds a layout with a ConstraintLayout root that holds two required children, a
 * ViewerScrollBarView and a ScalableRecyclerView. Either inflate overload inflates the resource
 * and passes its root to bind. bind looks up the two children in order and returns a binding only
 * when both exist; otherwise it throws, naming the first missing id.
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
import com.obnevik.kakaowebtoon.customview.layout.ScalableRecyclerView;
import com.obnevik.kakaowebtoon.customview.widget.ViewerScrollBarView;

public final class ViewerVerticalFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewerScrollBarView viewerScrollBarView;

  @NonNull
  public final ScalableRecyclerView viewerVerticalRecyclerView;

  private ViewerVerticalFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewerScrollBarView viewerScrollBarView,
      @NonNull ScalableRecyclerView viewerVerticalRecyclerView) {
    this.rootView = rootView;
    this.viewerScrollBarView = viewerScrollBarView;
    this.viewerVerticalRecyclerView = viewerVerticalRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. Adding happens below, so bind receives the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.viewer_vertical_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it names the missing view. If
    // viewerScrollBarView is present but viewerVerticalRecyclerView is not, the second check
    // breaks with id equal to R.id.viewerVerticalRecyclerView.
    missingId: {
      id = R.id.viewerScrollBarView;
      ViewerScrollBarView viewerScrollBarView = ViewBindings.findChildViewById(rootView, id);
      if (viewerScrollBarView == null) {
        break missingId;
      }

      id = R.id.viewerVerticalRecyclerView;
      ScalableRecyclerView viewerVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ViewerVerticalFragmentBinding((ConstraintLayout) rootView, viewerScrollBarView,
          viewerVerticalRecyclerView);
    }
    // The message uses the full resource name of the recorded id; in the case above it ends in
    // id/viewerVerticalRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

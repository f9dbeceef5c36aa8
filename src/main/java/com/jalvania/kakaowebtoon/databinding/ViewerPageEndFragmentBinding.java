/*
 * Gives typed access to the views of the page-end fragment layout. Its ConstraintLayout root is
 * exposed as viewerPageEndLayout, and bind finds a ScalableScrollView and a LinearLayout container
 * below it by id. inflate builds the tree from the layout resource and passes its root to bind.
 * bind returns a filled binding or throws NullPointerException naming the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.ScalableScrollView;

public final class ViewerPageEndFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout viewerPageEndContainerLayout;

  /**
   * Same object as rootView and getRoot(); bind assigns the cast root here.
   */
  @NonNull
  public final ConstraintLayout viewerPageEndLayout;

  @NonNull
  public final ScalableScrollView viewerPageEndScrollView;

  private ViewerPageEndFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout viewerPageEndContainerLayout,
      @NonNull ConstraintLayout viewerPageEndLayout,
      @NonNull ScalableScrollView viewerPageEndScrollView) {
    this.rootView = rootView;
    this.viewerPageEndContainerLayout = viewerPageEndContainerLayout;
    this.viewerPageEndLayout = viewerPageEndLayout;
    this.viewerPageEndScrollView = viewerPageEndScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned for bind; parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.viewer_page_end_fragment, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    // The order is container lookup, root cast, then scroll view lookup. A missing container is
    // therefore reported before a wrong root type is noticed.
    missingId: {
      id = R.id.viewerPageEndContainerLayout;
      LinearLayout viewerPageEndContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerPageEndContainerLayout == null) {
        break missingId;
      }

      // Reached only when the container exists. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the scroll view is checked.
      ConstraintLayout viewerPageEndLayout = (ConstraintLayout) rootView;

      id = R.id.viewerPageEndScrollView;
      ScalableScrollView viewerPageEndScrollView = ViewBindings.findChildViewById(rootView, id);
      if (viewerPageEndScrollView == null) {
        break missingId;
      }

      return new ViewerPageEndFragmentBinding((ConstraintLayout) rootView,
          viewerPageEndContainerLayout, viewerPageEndLayout, viewerPageEndScrollView);
    }
    // id holds whichever lookup broke, either the container or the scroll view, expanded into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

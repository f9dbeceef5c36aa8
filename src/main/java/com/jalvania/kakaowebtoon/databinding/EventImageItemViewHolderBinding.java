/*
 * Binds the event_image_item_view_holder layout, a ConstraintLayout root, to typed fields for a
 * bottom line, an image view and a top space. inflate builds the tree and delegates to bind. bind
 * checks the three children in declaration order, reuses the root as imageLayout and returns the
 * binding, or throws a NullPointerException carrying the resource name of the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class EventImageItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  /**
   * Same object as rootView: it is the root cast in bind, not a separate child.
   */
  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final FitWidthImageView operationImageView;

  @NonNull
  public final Space topSpace;

  private EventImageItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull ConstraintLayout imageLayout,
      @NonNull FitWidthImageView operationImageView, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.imageLayout = imageLayout;
    this.operationImageView = operationImageView;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventImageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventImageItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params and the inflater never attaches, so any attach
    // happens in the branch below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.event_image_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventImageItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // bottomLineView is checked first, so a layout lacking both it and topSpace reports
      // bottomLineView.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      ConstraintLayout imageLayout = (ConstraintLayout) rootView;

      id = R.id.operationImageView;
      FitWidthImageView operationImageView = ViewBindings.findChildViewById(rootView, id);
      if (operationImageView == null) {
        break missingId;
      }

      id = R.id.topSpace;
      // Space is the platform widget; the found view must be of that class, or the generic lookup
      // fails with a ClassCastException at this assignment.
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new EventImageItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          imageLayout, operationImageView, topSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a comment list layout whose CoordinatorLayout root holds a RecyclerView. bind takes
 * commentLayout from the root itself and looks up only the RecyclerView by id. That makes the
 * RecyclerView the one view whose absence triggers the NullPointerException.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeCommentListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind assigns its cast argument to both.
   */
  @NonNull
  public final CoordinatorLayout commentLayout;

  @NonNull
  public final RecyclerView commentListRecyclerView;

  private HomeCommentListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout commentLayout,
      @NonNull RecyclerView commentListRecyclerView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentListRecyclerView = commentListRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCommentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the fragment view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCommentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; addView below attaches it and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_comment_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCommentListFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another class throws ClassCastException even if the
      // RecyclerView exists.
      CoordinatorLayout commentLayout = (CoordinatorLayout) rootView;

      id = R.id.commentListRecyclerView;
      RecyclerView commentListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (commentListRecyclerView == null) {
        // The only break comes after id is assigned, so id is always set when the throw below
        // runs, and its value is always R.id.commentListRecyclerView.
        break missingId;
      }

      return new HomeCommentListFragmentBinding((CoordinatorLayout) rootView, commentLayout,
          commentListRecyclerView);
    }
    // The message carries the full package:id/entry name of commentListRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

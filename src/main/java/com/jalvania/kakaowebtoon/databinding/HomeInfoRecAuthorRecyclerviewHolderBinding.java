/*
 * Binds a section layout made of an inner ConstraintLayout, a RecyclerView and an ellipsizing text
 * view, giving callers typed access to all three. inflate creates the view tree and hands its root
 * to bind. bind resolves the children by id in a fixed order and builds the binding only after
 * every one is found. If any child is absent, binding stops with a NullPointerException naming the
 * first id that was not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.EllipsizeTextView;

public final class HomeInfoRecAuthorRecyclerviewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout recAuthorLayout;

  @NonNull
  public final RecyclerView recAuthorRecyclerView;

  @NonNull
  public final EllipsizeTextView recAuthorText;

  private HomeInfoRecAuthorRecyclerviewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recAuthorLayout, @NonNull RecyclerView recAuthorRecyclerView,
      @NonNull EllipsizeTextView recAuthorText) {
    this.rootView = rootView;
    this.recAuthorLayout = recAuthorLayout;
    this.recAuthorRecyclerView = recAuthorRecyclerView;
    this.recAuthorText = recAuthorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoRecAuthorRecyclerviewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoRecAuthorRecyclerviewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent is used only to resolve layout params.
    // Attaching happens on the next lines, and it requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.home_info_rec_author_recyclerview_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoRecAuthorRecyclerviewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run in the order layout, list, text. A break carries the id of the first failed
    // lookup to the error path, so later missing views are not reported.
    missingId: {
      id = R.id.recAuthorLayout;
      ConstraintLayout recAuthorLayout = ViewBindings.findChildViewById(rootView, id);
      if (recAuthorLayout == null) {
        break missingId;
      }

      id = R.id.recAuthorRecyclerView;
      RecyclerView recAuthorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recAuthorRecyclerView == null) {
        break missingId;
      }

      id = R.id.recAuthorText;
      EllipsizeTextView recAuthorText = ViewBindings.findChildViewById(rootView, id);
      if (recAuthorText == null) {
        break missingId;
      }

      // Every child was found at this point. rootView must be a ConstraintLayout or the cast
      // fails.
      return new HomeInfoRecAuthorRecyclerviewHolderBinding((ConstraintLayout) rootView,
          recAuthorLayout, recAuthorRecyclerView, recAuthorText);
    }
    // Turns the failing id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

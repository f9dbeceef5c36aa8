/*
 * Binds a section layout holding an inner ConstraintLayout, a RecyclerView and an ellipsizing text
 * view, exposing each as a final field. The inflate overloads create the view tree and forward its
 * root to bind. bind resolves the three children in order and constructs the binding only when all
 * are present. Otherwise it reports the first absent id through a NullPointerException.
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

public final class HomeInfoRecommendRecyclerviewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout recommendLayout;

  @NonNull
  public final RecyclerView recommendRecyclerView;

  @NonNull
  public final EllipsizeTextView recommendText;

  private HomeInfoRecommendRecyclerviewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout recommendLayout, @NonNull RecyclerView recommendRecyclerView,
      @NonNull EllipsizeTextView recommendText) {
    this.rootView = rootView;
    this.recommendLayout = recommendLayout;
    this.recommendRecyclerView = recommendRecyclerView;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoRecommendRecyclerviewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoRecommendRecyclerviewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the parent only contributes layout params, then attaches
    // manually. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.home_info_recommend_recyclerview_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoRecommendRecyclerviewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups proceed layout, list, text. Any null lookup breaks out with id still naming that
    // child, and later children are not checked.
    missingId: {
      id = R.id.recommendLayout;
      ConstraintLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.recommendRecyclerView;
      RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendText;
      EllipsizeTextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      // All three children exist here. The cast expects the layout's root element to be a
      // ConstraintLayout.
      return new HomeInfoRecommendRecyclerviewHolderBinding((ConstraintLayout) rootView,
          recommendLayout, recommendRecyclerView, recommendText);
    }
    // Maps the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

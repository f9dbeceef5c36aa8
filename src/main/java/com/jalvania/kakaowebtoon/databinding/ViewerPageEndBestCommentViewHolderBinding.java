/*
 * Gives typed access to the views of the best-comment view holder shown at the end of a viewer
 * page. inflate builds the tree from the layout resource and passes its root to bind. bind
 * resolves ten children in a fixed order, stops at the first one missing and reports its id in a
 * NullPointerException. Only when all ten are present does it cast the root to ConstraintLayout,
 * which serves as both rootView and viewerPageEndCommentLayout. Every field is final and set once,
 * so a binding never changes which views it points to.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerPageEndBestCommentViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentHeaderLayout;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView emptyCommentTextView;

  /**
   * Typed only as View, so bind accepts any view class under this id, unlike the text and image
   * fields.
   */
  @NonNull
  public final View headerUnderLineView;

  @NonNull
  public final AppCompatTextView moreTextView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatTextView spoilCommentTextView;

  @NonNull
  public final AppCompatImageView tagView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  /**
   * Same object as rootView and getRoot(); bind fills it from the cast root rather than by id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout viewerPageEndCommentLayout;

  private ViewerPageEndBestCommentViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentHeaderLayout,
      @NonNull AppCompatTextView commentTextView, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView emptyCommentTextView, @NonNull View headerUnderLineView,
      @NonNull AppCompatTextView moreTextView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatTextView spoilCommentTextView, @NonNull AppCompatImageView tagView,
      @NonNull AppCompatTextView userNameTextView,
      @NonNull ConstraintLayout viewerPageEndCommentLayout) {
    this.rootView = rootView;
    this.commentHeaderLayout = commentHeaderLayout;
    this.commentTextView = commentTextView;
    this.contentLayout = contentLayout;
    this.emptyCommentTextView = emptyCommentTextView;
    this.headerUnderLineView = headerUnderLineView;
    this.moreTextView = moreTextView;
    this.regDateTextView = regDateTextView;
    this.spoilCommentTextView = spoilCommentTextView;
    this.tagView = tagView;
    this.userNameTextView = userNameTextView;
    this.viewerPageEndCommentLayout = viewerPageEndCommentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndBestCommentViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndBestCommentViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout root for bind. parent, if
    // given, only contributes layout params.
    View root = inflater.inflate(R.layout.viewer_page_end_best_comment_view_holder, parent, false);
    // Requires a non-null parent when attachToParent is true; addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndBestCommentViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still set.
    int id;
    // Lookups run from commentHeaderLayout to userNameTextView in declaration order, and the first
    // miss ends the block. If moreTextView and tagView are both absent, the message names
    // moreTextView, since it is checked first.
    missingId: {
      id = R.id.commentHeaderLayout;
      ConstraintLayout commentHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentHeaderLayout == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      AppCompatTextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyCommentTextView;
      AppCompatTextView emptyCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyCommentTextView == null) {
        break missingId;
      }

      id = R.id.headerUnderLineView;
      // Any view type passes this lookup, since the target variable is a plain View.
      View headerUnderLineView = ViewBindings.findChildViewById(rootView, id);
      if (headerUnderLineView == null) {
        break missingId;
      }

      id = R.id.moreTextView;
      AppCompatTextView moreTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreTextView == null) {
        break missingId;
      }

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.spoilCommentTextView;
      AppCompatTextView spoilCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (spoilCommentTextView == null) {
        break missingId;
      }

      id = R.id.tagView;
      AppCompatImageView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      AppCompatTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root cast comes after every child lookup. A layout missing a child reports that id,
      // and only a complete tree with a root of the wrong type throws ClassCastException here.
      ConstraintLayout viewerPageEndCommentLayout = (ConstraintLayout) rootView;

      return new ViewerPageEndBestCommentViewHolderBinding((ConstraintLayout) rootView,
          commentHeaderLayout, commentTextView, contentLayout, emptyCommentTextView,
          headerUnderLineView, moreTextView, regDateTextView, spoilCommentTextView, tagView,
          userNameTextView, viewerPageEndCommentLayout);
    }
    // Runs only after a break; id still holds the failed lookup's resource id, which
    // getResourceName expands into package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the eleven child views of one inflated layout, so callers do not
 * repeat findViewById calls. Instances come only from bind, reached either directly with an
 * existing view or through an inflate overload, which inflates the layout resource and then binds
 * it. bind resolves the children in a fixed order and either returns a fully populated binding or
 * throws, so every public field is non-null once an instance exists. The fields are final, so a
 * binding stays tied to the one view tree it was built from.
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
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerVerticalBestCommentViewHolderBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to its layout class; getRoot returns it.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentHeaderLayout;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView emptyCommentTextView;

  @NonNull
  public final View lastLineView;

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

  @NonNull
  public final ConstraintLayout viewerVerticalContentLayout;

  /**
   * Private so that only bind creates instances, which keeps the guarantee that every reference
   * was found before the object exists.
   */
  private ViewerVerticalBestCommentViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull ConstraintLayout commentHeaderLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView emptyCommentTextView,
      @NonNull View lastLineView, @NonNull AppCompatTextView moreTextView,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatTextView spoilCommentTextView,
      @NonNull AppCompatImageView tagView, @NonNull AppCompatTextView userNameTextView,
      @NonNull ConstraintLayout viewerVerticalContentLayout) {
    this.rootView = rootView;
    this.commentHeaderLayout = commentHeaderLayout;
    this.commentTextView = commentTextView;
    this.contentLayout = contentLayout;
    this.emptyCommentTextView = emptyCommentTextView;
    this.lastLineView = lastLineView;
    this.moreTextView = moreTextView;
    this.regDateTextView = regDateTextView;
    this.spoilCommentTextView = spoilCommentTextView;
    this.tagView = tagView;
    this.userNameTextView = userNameTextView;
    this.viewerVerticalContentLayout = viewerVerticalContentLayout;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalBestCommentViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalBestCommentViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout's own root rather than parent;
    // parent, when not null, only supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.viewer_vertical_best_comment_view_holder, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly and
    // a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalBestCommentViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view that
    // was not found, and later views are not checked. For example, if commentHeaderLayout is found
    // but commentTextView is not, the block exits on the second check with id equal to
    // R.id.commentTextView.
    missingId: {
      id = R.id.commentHeaderLayout;
      // findChildViewById searches beneath rootView, so an id carried only by rootView itself
      // would not be found here.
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

      id = R.id.lastLineView;
      View lastLineView = ViewBindings.findChildViewById(rootView, id);
      if (lastLineView == null) {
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

      id = R.id.viewerVerticalContentLayout;
      ConstraintLayout viewerVerticalContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalContentLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast throws ClassCastException if
      // rootView is not a StatusBarConstraintLayout, for example when bind is handed a view
      // inflated from another layout.
      return new ViewerVerticalBestCommentViewHolderBinding((StatusBarConstraintLayout) rootView,
          commentHeaderLayout, commentTextView, contentLayout, emptyCommentTextView, lastLineView,
          moreTextView, regDateTextView, spoilCommentTextView, tagView, userNameTextView,
          viewerVerticalContentLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so in the example
    // above the message ends in id/commentTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

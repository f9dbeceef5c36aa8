/*
 * Connects the comment_reply_parent_item_view_holder layout to typed fields for one list row that
 * carries like, dislike, more and delete controls. inflate builds the view tree and calls bind on
 * its root. bind checks each required child by id and throws at the first one missing, naming its
 * resource. Otherwise it passes all views to the private constructor, which stores them unchanged.
 * Callers then hold the binding per row and use the fields directly.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReplyParentItemViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same row view in commentLayout as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Cast from the root in bind, never looked up, so it is always the row view itself.
   */
  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final AppCompatButton dislikeButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  @NonNull
  public final AppCompatButton likeButton;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView tagView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  /**
   * Private: the non-null contract on every argument is met by bind's checks before this is
   * called.
   */
  private CommentReplyParentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatImageButton deleteButton, @NonNull AppCompatButton dislikeButton,
      @NonNull View dividerView, @NonNull AppCompatTextView episodeTitleTextView,
      @NonNull AppCompatButton likeButton, @NonNull AppCompatImageButton moreButton,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatImageView tagView,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.dislikeButton = dislikeButton;
    this.dividerView = dividerView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.likeButton = likeButton;
    this.moreButton = moreButton;
    this.regDateTextView = regDateTextView;
    this.tagView = tagView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReplyParentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is created detached with unresolved layout params; the three-argument overload takes
    // a parent for those.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyParentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the return value is always the row's own root; attachment, if asked for,
    // happens on the next step.
    View root = inflater.inflate(R.layout.comment_reply_parent_item_view_holder, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyParentItemViewHolderBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so the error below can name it.
    int id;
    // break missingId skips the return and lands on the throw, so no binding with a null field is
    // ever built.
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only its
      // children; a root of another type throws ClassCastException.
      ConstraintLayout commentLayout = (ConstraintLayout) rootView;

      id = R.id.commentTextView;
      // Children are checked in field-name order: if commentTextView and deleteButton are found
      // but dislikeButton is not, the error names dislikeButton even when likeButton or tagView
      // are also absent.
      AppCompatTextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.dislikeButton;
      AppCompatButton dislikeButton = ViewBindings.findChildViewById(rootView, id);
      if (dislikeButton == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.episodeTitleTextView;
      AppCompatTextView episodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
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

      // Reached only after all ten child lookups returned non-null.
      return new CommentReplyParentItemViewHolderBinding((ConstraintLayout) rootView, commentLayout,
          commentTextView, deleteButton, dislikeButton, dividerView, episodeTitleTextView,
          likeButton, moreButton, regDateTextView, tagView, userNameTextView);
    }
    // Builds the message from the failed id's full resource name, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

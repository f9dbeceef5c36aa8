/*
 * Binds the comment list row layout's views to typed fields, so callers reach its text views and
 * buttons without repeated id lookups. Both inflate methods end in bind, and bind can also be
 * handed a root that was inflated elsewhere. bind looks up the eight required child ids in a fixed
 * order. It builds the binding only when all of them are found, and otherwise throws with the name
 * of the first id that is missing.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * The constructor is private, so bind is the only place instances are created; every field is
 * final and set once.
 */
public final class CommentListTemporaryItemViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as commentLayout, because bind passes the root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final AppCompatTextView commentTemporaryLinkTextView;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatButton replyButton;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private CommentListTemporaryItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout,
      @NonNull AppCompatTextView commentTemporaryLinkTextView,
      @NonNull AppCompatTextView commentTextView, @NonNull AppCompatImageButton deleteButton,
      @NonNull View dividerView, @NonNull AppCompatTextView episodeTitleTextView,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatButton replyButton,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTemporaryLinkTextView = commentTemporaryLinkTextView;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.dividerView = dividerView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.regDateTextView = regDateTextView;
    this.replyButton = replyButton;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentListTemporaryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is not attached and takes no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentListTemporaryItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params can be resolved against it.
    // Attachment is done by addView below instead, so bind receives the row's own root either way.
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.comment_list_temporary_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentListTemporaryItemViewHolderBinding bind(@NonNull View rootView) {
    // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
    // commentLayout is not searched for as a child; it is the root.
    ConstraintLayout commentLayout = (ConstraintLayout) rootView;

    // id keeps the last id tried, so after a break it names the view that was not found.
    int id;
    // Each lookup searches below the root, and the first null leaves the block, skipping the rest.
    // For example, if commentTemporaryLinkTextView, commentTextView and deleteButton are found but
    // dividerView is not, id is R.id.dividerView at the break.
    missingId: {
      id = R.id.commentTemporaryLinkTextView;
      AppCompatTextView commentTemporaryLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTemporaryLinkTextView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      AppCompatTextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.replyButton;
      AppCompatButton replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      AppCompatTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new CommentListTemporaryItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTemporaryLinkTextView, commentTextView, deleteButton, dividerView,
          episodeTitleTextView, regDateTextView, replyButton, userNameTextView);
    }
    // getResourceName turns the numeric id into its resource name for the message, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

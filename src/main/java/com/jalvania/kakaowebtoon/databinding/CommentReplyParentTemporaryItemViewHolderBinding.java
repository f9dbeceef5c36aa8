/*
 * Connects the comment_reply_parent_temporary_item_view_holder layout to typed fields for one list
 * row, including the commentTemporaryLinkTextView view. inflate builds the view tree and hands its
 * root to bind. bind finds each required child by id and throws at the first one missing, naming
 * its resource. When all are present, the private constructor stores the views as they are.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReplyParentTemporaryItemViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot; commentLayout refers to this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind fills this by casting the root, so it is never a separate child view.
   */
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
  public final AppCompatTextView userNameTextView;

  /**
   * Private; only bind calls it, after confirming that no looked-up child is null.
   */
  private CommentReplyParentTemporaryItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout,
      @NonNull AppCompatTextView commentTemporaryLinkTextView,
      @NonNull AppCompatTextView commentTextView, @NonNull AppCompatImageButton deleteButton,
      @NonNull View dividerView, @NonNull AppCompatTextView episodeTitleTextView,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTemporaryLinkTextView = commentTemporaryLinkTextView;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.dividerView = dividerView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.regDateTextView = regDateTextView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReplyParentTemporaryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row unattached with no parent to resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyParentTemporaryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the row and not the parent; attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.comment_reply_parent_temporary_item_view_holder, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyParentTemporaryItemViewHolderBinding bind(@NonNull View rootView) {
    // After a break, this still holds the id whose lookup failed.
    int id;
    missingId: {
      // Taken from the root by cast, since child lookups do not search the root; any other root
      // type throws ClassCastException.
      ConstraintLayout commentLayout = (ConstraintLayout) rootView;

      id = R.id.commentTemporaryLinkTextView;
      // Checked first, in field-name order, so if it is missing the error names it, whatever else
      // is also absent.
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

      id = R.id.userNameTextView;
      AppCompatTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Built only when all seven child lookups returned a view.
      return new CommentReplyParentTemporaryItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTemporaryLinkTextView, commentTextView, deleteButton, dividerView,
          episodeTitleTextView, regDateTextView, userNameTextView);
    }
    // getResourceName turns the failed id into its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

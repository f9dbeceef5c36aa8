/*
 * Connects the comment_reply_parent_admin_delete_item_view_holder layout to typed fields for one
 * list row. inflate creates the view tree and passes its root to bind, and bind finds each
 * required child by id. The first child that is missing stops the process with a
 * NullPointerException naming its resource. When every child is found, bind passes the views to
 * the private constructor, which only stores them.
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

public final class CommentReplyParentAdminDeleteItemViewHolderBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot; commentLayout holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled by casting the root rather than by a lookup, so it is the row itself, not a child of
   * it.
   */
  @NonNull
  public final ConstraintLayout commentLayout;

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
   * Only bind calls this, after every child lookup has returned non-null.
   */
  private CommentReplyParentAdminDeleteItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatImageButton deleteButton, @NonNull View dividerView,
      @NonNull AppCompatTextView episodeTitleTextView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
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
  public static CommentReplyParentAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row detached and its layout params unresolved; a RecyclerView row usually needs
    // the three-argument form with its parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyParentAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the row root even when the caller wants it attached;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.comment_reply_parent_admin_delete_item_view_holder, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyParentAdminDeleteItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps to the end of this block, where id still holds the failed view's id.
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout; the root is not searched
      // by findChildViewById, so it is taken directly.
      ConstraintLayout commentLayout = (ConstraintLayout) rootView;

      id = R.id.commentTextView;
      // Lookups run in the order of the field names, and the first miss wins: with commentTextView
      // present but deleteButton absent, the error names deleteButton.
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

      // Runs only when all six child lookups succeeded.
      return new CommentReplyParentAdminDeleteItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTextView, deleteButton, dividerView, episodeTitleTextView,
          regDateTextView, userNameTextView);
    }
    // getResourceName gives the full package:id/name form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

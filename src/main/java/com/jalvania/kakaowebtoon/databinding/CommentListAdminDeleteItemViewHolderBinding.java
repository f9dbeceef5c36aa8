/*
 * Gives typed access to the comment_list_admin_delete_item_view_holder layout: seven children
 * found by id, plus commentLayout, which is the ConstraintLayout root itself. Both inflate methods
 * inflate without attaching and then call bind. bind either returns an instance with every field
 * set or throws NullPointerException naming the first missing child. Fields are final and public,
 * and getRoot returns the same root that commentLayout holds.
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

public final class CommentListAdminDeleteItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root cast in bind, so it is the same view as rootView and as the result of
   * getRoot.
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
  public final AppCompatButton replyButton;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private CommentListAdminDeleteItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatImageButton deleteButton, @NonNull View dividerView,
      @NonNull AppCompatTextView episodeTitleTextView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatButton replyButton, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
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
  public static CommentListAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentListAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params from it, while attachToRoot false keeps it
    // unattached; attaching, if requested, happens through addView below.
    View root = inflater.inflate(R.layout.comment_list_admin_delete_item_view_holder, parent, false);
    // With the one-argument inflate this branch never runs, because that method passes null and
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentListAdminDeleteItemViewHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Lookups follow field order and stop at the first failure. For example, if deleteButton and
    // replyButton are both absent, id is R.id.deleteButton at the break, and only that name is
    // reported.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout commentLayout = (ConstraintLayout) rootView;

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
      // dividerView is typed as plain View, so any view with this id is accepted.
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

      return new CommentListAdminDeleteItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTextView, deleteButton, dividerView, episodeTitleTextView,
          regDateTextView, replyButton, userNameTextView);
    }
    // id keeps the value from its last assignment before the break, which is the failed lookup's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

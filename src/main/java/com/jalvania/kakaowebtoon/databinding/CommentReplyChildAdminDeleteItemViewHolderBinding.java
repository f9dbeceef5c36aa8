/*
 * Binds the six child views of a reply row layout, plus its ConstraintLayout root, to typed
 * fields. Both inflate methods inflate the layout and pass its root to bind, and bind can also
 * take a root inflated elsewhere. bind checks the child ids in a fixed order and creates the
 * binding only if every one resolves. The first id that is missing stops the checks and is named
 * in a NullPointerException.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Only bind creates instances, through the private constructor; the fields never change after
 * that.
 */
public final class CommentReplyChildAdminDeleteItemViewHolderBinding implements ViewBinding {
  /**
   * Same object as commentLayout, since bind uses the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView replyImageView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private CommentReplyChildAdminDeleteItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatImageButton deleteButton, @NonNull View dividerView,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatImageView replyImageView,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.dividerView = dividerView;
    this.regDateTextView = regDateTextView;
    this.replyImageView = replyImageView;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReplyChildAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent with false leaves the row unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyChildAdminDeleteItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the row's root, which bind
    // needs. The row is then added by hand. A true flag with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.comment_reply_child_admin_delete_item_view_holder, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyChildAdminDeleteItemViewHolderBinding bind(@NonNull View rootView) {
    // commentLayout is the root cast directly, so a root that is not a ConstraintLayout fails here
    // with ClassCastException before any lookup.
    ConstraintLayout commentLayout = (ConstraintLayout) rootView;

    // Set before each lookup so the error path knows which id failed.
    int id;
    // A null result breaks out to the throw below with id still set. For example, if
    // commentTextView, deleteButton and dividerView are found but regDateTextView is not, id holds
    // R.id.regDateTextView and the lookups for replyImageView and userNameTextView are skipped.
    missingId: {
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

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.replyImageView;
      AppCompatImageView replyImageView = ViewBindings.findChildViewById(rootView, id);
      if (replyImageView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      AppCompatTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed.
      return new CommentReplyChildAdminDeleteItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTextView, deleteButton, dividerView, regDateTextView,
          replyImageView, userNameTextView);
    }
    // Converts the failing id into its resource name for the message; an id without a name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

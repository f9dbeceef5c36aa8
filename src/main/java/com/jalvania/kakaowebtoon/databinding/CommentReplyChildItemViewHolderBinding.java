/*
 * Binds the reply row layout that carries like, dislike and more buttons, giving callers typed
 * fields for its nine child views and its ConstraintLayout root. Both inflate methods inflate the
 * layout and hand the root to bind, which can also be called on a root that is already inflated.
 * bind resolves the child ids in a fixed order and builds the binding only when all nine resolve.
 * The first id not found is reported by name in a NullPointerException.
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

/**
 * The private constructor is called only from bind, and all fields are final.
 */
public final class CommentReplyChildItemViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to commentLayout, because bind passes the root for both.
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
  public final AppCompatButton dislikeButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatButton likeButton;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView replyImageView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private CommentReplyChildItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatImageButton deleteButton, @NonNull AppCompatButton dislikeButton,
      @NonNull View dividerView, @NonNull AppCompatButton likeButton,
      @NonNull AppCompatImageButton moreButton, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatImageView replyImageView, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.dislikeButton = dislikeButton;
    this.dividerView = dividerView;
    this.likeButton = likeButton;
    this.moreButton = moreButton;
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
  public static CommentReplyChildItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the row is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyChildItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params. Attaching here would make the
    // inflater return the parent rather than the row, so the row is added afterwards. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.comment_reply_child_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyChildItemViewHolderBinding bind(@NonNull View rootView) {
    // The root itself is the comment layout. The cast throws ClassCastException if the layout's
    // root is not a ConstraintLayout.
    ConstraintLayout commentLayout = (ConstraintLayout) rootView;

    // Holds the id of the current lookup so the error path can name it.
    int id;
    // Lookups search below the root in this order and stop at the first null. For example, if the
    // first five views are found but moreButton is not, id is R.id.moreButton when the block is
    // left, and regDateTextView, replyImageView and userNameTextView are never looked up.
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

      // Only reached when all nine lookups returned a view.
      return new CommentReplyChildItemViewHolderBinding((ConstraintLayout) rootView, commentLayout,
          commentTextView, deleteButton, dislikeButton, dividerView, likeButton, moreButton,
          regDateTextView, replyImageView, userNameTextView);
    }
    // Turns the failing numeric id into its resource name for the exception message; an unnamed id
    // makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

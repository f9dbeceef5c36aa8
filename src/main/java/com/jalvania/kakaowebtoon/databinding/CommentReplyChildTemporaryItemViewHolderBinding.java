/*
 * Binds the reply row layout that includes commentTemporaryLinkTextView, exposing its seven child
 * views and its ConstraintLayout root as typed fields. inflate inflates the layout and passes the
 * root to bind, and bind can also be called directly on a view inflated elsewhere. bind resolves
 * the child ids one after another and returns a binding only when all of them are found. The first
 * id that is missing ends the search and is reported by name in a NullPointerException.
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
 * Created only by bind through the private constructor; the fields are final.
 */
public final class CommentReplyChildTemporaryItemViewHolderBinding implements ViewBinding {
  /**
   * Same instance as commentLayout, since bind passes the root twice.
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
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView replyImageView;

  @NonNull
  public final AppCompatTextView userNameTextView;

  private CommentReplyChildTemporaryItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout commentLayout,
      @NonNull AppCompatTextView commentTemporaryLinkTextView,
      @NonNull AppCompatTextView commentTextView, @NonNull AppCompatImageButton deleteButton,
      @NonNull View dividerView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatImageView replyImageView, @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTemporaryLinkTextView = commentTemporaryLinkTextView;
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
  public static CommentReplyChildTemporaryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false give an unattached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyChildTemporaryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. With attach false the inflater
    // returns the row itself, which bind requires, and attaching is done by addView. A true flag
    // with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.comment_reply_child_temporary_item_view_holder, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyChildTemporaryItemViewHolderBinding bind(@NonNull View rootView) {
    // A root that is not a ConstraintLayout fails this cast with ClassCastException; no lookup is
    // made for commentLayout.
    ConstraintLayout commentLayout = (ConstraintLayout) rootView;

    // Updated before every lookup so that, on a break, it still names the failed id.
    int id;
    // The first lookup that returns null jumps past the return to the throw. For example, if
    // commentTemporaryLinkTextView and commentTextView resolve but deleteButton does not, id is
    // R.id.deleteButton and the four later lookups do not run.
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

      // Reached only if all seven lookups found their views.
      return new CommentReplyChildTemporaryItemViewHolderBinding((ConstraintLayout) rootView,
          commentLayout, commentTemporaryLinkTextView, commentTextView, deleteButton, dividerView,
          regDateTextView, replyImageView, userNameTextView);
    }
    // The numeric id becomes its resource name in the message; getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

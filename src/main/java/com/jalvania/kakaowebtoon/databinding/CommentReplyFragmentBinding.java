/*
 * Connects the comment_reply_fragment layout to typed fields, so callers reach its views without
 * their own findViewById calls. An instance is made only through bind, either directly on an
 * already inflated root or through inflate, which inflates the layout and then calls bind. bind
 * resolves each required child by resource id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. Otherwise it hands every view to the private
 * constructor, which only stores them, so the fields stay fixed for the binding's life.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class CommentReplyFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind stores the same object in
   * commentContainerLayout.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ConstraintLayout bottomContainerLayout;

  /**
   * Not a looked-up child: bind casts the root view itself into this field, so it and rootView
   * always refer to one view.
   */
  @NonNull
  public final StatusBarConstraintLayout commentContainerLayout;

  @NonNull
  public final AppCompatTextView commentListNoDataTextView;

  @NonNull
  public final ConstraintLayout commentReplyLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatEditText inputEditTextView;

  @NonNull
  public final View maskView;

  @NonNull
  public final RecyclerView replyRecyclerView;

  @NonNull
  public final AppCompatImageView sendButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final View topGradientView;

  /**
   * Private, so instances come only from bind, which has already checked that every looked-up
   * argument is non-null.
   */
  private CommentReplyFragmentBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout bottomContainerLayout,
      @NonNull StatusBarConstraintLayout commentContainerLayout,
      @NonNull AppCompatTextView commentListNoDataTextView,
      @NonNull ConstraintLayout commentReplyLayout, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout footerLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatEditText inputEditTextView, @NonNull View maskView,
      @NonNull RecyclerView replyRecyclerView, @NonNull AppCompatImageView sendButton,
      @NonNull AppCompatTextView titleTextView, @NonNull View topGradientView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomContainerLayout = bottomContainerLayout;
    this.commentContainerLayout = commentContainerLayout;
    this.commentListNoDataTextView = commentListNoDataTextView;
    this.commentReplyLayout = commentReplyLayout;
    this.containerLayout = containerLayout;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.inputEditTextView = inputEditTextView;
    this.maskView = maskView;
    this.replyRecyclerView = replyRecyclerView;
    this.sendButton = sendButton;
    this.titleTextView = titleTextView;
    this.topGradientView = topGradientView;
  }

  /**
   * Narrows ViewBinding's View return type to StatusBarConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReplyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReplyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.comment_reply_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReplyFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw below.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches the root's children rather than the root itself, which is why
      // the root-level field further down is cast instead of looked up.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomContainerLayout;
      ConstraintLayout bottomContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerLayout == null) {
        break missingId;
      }

      // A root of the wrong type fails here with ClassCastException rather than the missing-view
      // error.
      StatusBarConstraintLayout commentContainerLayout = (StatusBarConstraintLayout) rootView;

      id = R.id.commentListNoDataTextView;
      AppCompatTextView commentListNoDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentListNoDataTextView == null) {
        break missingId;
      }

      id = R.id.commentReplyLayout;
      ConstraintLayout commentReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyLayout == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.inputEditTextView;
      AppCompatEditText inputEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputEditTextView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.replyRecyclerView;
      RecyclerView replyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (replyRecyclerView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topGradientView;
      View topGradientView = ViewBindings.findChildViewById(rootView, id);
      if (topGradientView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again to fill the rootView
      // field.
      return new CommentReplyFragmentBinding((StatusBarConstraintLayout) rootView, backButton,
          bottomContainerLayout, commentContainerLayout, commentListNoDataTextView,
          commentReplyLayout, containerLayout, footerLayout, headerLayout, inputEditTextView,
          maskView, replyRecyclerView, sendButton, titleTextView, topGradientView);
    }
    // Turns the last attempted id into its full resource name: if backButton is found but
    // bottomContainerLayout is not, id still holds R.id.bottomContainerLayout and the message
    // names that view, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

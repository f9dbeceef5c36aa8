/*
 * Binds the event_comment_item_view_holder layout, a ConstraintLayout root with fourteen required
 * children, into one object of typed fields. These include the comment text views, a write button,
 * an image for the click area, a tag image and two ConstraintLayout Groups. The inflate overloads
 * create the view tree and pass its root to bind. bind resolves each child by id in a fixed order
 * and either returns a fully populated instance through the private constructor or throws a
 * NullPointerException naming the first id not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventCommentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final AppCompatImageView clickImageView;

  @NonNull
  public final AppCompatTextView commentButtonTextView;

  @NonNull
  public final AppCompatTextView commentEmptyTextView;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so a set
   * of views can be shown or hidden with one call.
   */
  @NonNull
  public final Group commentGroup;

  /**
   * Held as a plain View, so code using it sees only View methods.
   */
  @NonNull
  public final View commentLayoutView;

  @NonNull
  public final AppCompatTextView commentTextView;

  @NonNull
  public final AppCompatTextView commentTitleTextView;

  @NonNull
  public final AppCompatButton commentWriteButton;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView tagView;

  /**
   * Another Group; it works like commentGroup but over its own set of referenced views.
   */
  @NonNull
  public final Group topGroup;

  @NonNull
  public final AppCompatTextView userNameTextView;

  /**
   * The parameter order must match the argument order in bind. Many parameters share a type, such
   * as the seven AppCompatTextView ones, so a swap there would still compile but would put views
   * in the wrong fields.
   */
  private EventCommentItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull AppCompatImageView clickImageView,
      @NonNull AppCompatTextView commentButtonTextView,
      @NonNull AppCompatTextView commentEmptyTextView, @NonNull Group commentGroup,
      @NonNull View commentLayoutView, @NonNull AppCompatTextView commentTextView,
      @NonNull AppCompatTextView commentTitleTextView, @NonNull AppCompatButton commentWriteButton,
      @NonNull View lineView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatImageView tagView, @NonNull Group topGroup,
      @NonNull AppCompatTextView userNameTextView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.clickImageView = clickImageView;
    this.commentButtonTextView = commentButtonTextView;
    this.commentEmptyTextView = commentEmptyTextView;
    this.commentGroup = commentGroup;
    this.commentLayoutView = commentLayoutView;
    this.commentTextView = commentTextView;
    this.commentTitleTextView = commentTitleTextView;
    this.commentWriteButton = commentWriteButton;
    this.lineView = lineView;
    this.regDateTextView = regDateTextView;
    this.tagView = tagView;
    this.topGroup = topGroup;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCommentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is unattached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventCommentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is always the item root that bind
    // expects; attaching is done separately. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.event_comment_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCommentItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so a break from this labeled block leaves id set
    // to the missing child. If, say, commentGroup and tagView were both absent, the break would
    // happen at commentGroup and only that id would be reported.
    missingId: {
      id = R.id.bottomLineView;
      // Searches the root's descendants. The result is cast to the local's declared type, so an id
      // used by a view of another class raises ClassCastException instead of the missing-view
      // error.
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.clickImageView;
      AppCompatImageView clickImageView = ViewBindings.findChildViewById(rootView, id);
      if (clickImageView == null) {
        break missingId;
      }

      id = R.id.commentButtonTextView;
      AppCompatTextView commentButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentButtonTextView == null) {
        break missingId;
      }

      id = R.id.commentEmptyTextView;
      AppCompatTextView commentEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentEmptyTextView == null) {
        break missingId;
      }

      id = R.id.commentGroup;
      Group commentGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentGroup == null) {
        break missingId;
      }

      id = R.id.commentLayoutView;
      View commentLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      AppCompatTextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.commentTitleTextView;
      AppCompatTextView commentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTitleTextView == null) {
        break missingId;
      }

      id = R.id.commentWriteButton;
      AppCompatButton commentWriteButton = ViewBindings.findChildViewById(rootView, id);
      if (commentWriteButton == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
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

      id = R.id.topGroup;
      Group topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      AppCompatTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fourteen lookups succeed; a root of
      // another class throws ClassCastException here.
      return new EventCommentItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          clickImageView, commentButtonTextView, commentEmptyTextView, commentGroup,
          commentLayoutView, commentTextView, commentTitleTextView, commentWriteButton, lineView,
          regDateTextView, tagView, topGroup, userNameTextView);
    }
    // Reached only by a break; the recorded id becomes a resource name in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

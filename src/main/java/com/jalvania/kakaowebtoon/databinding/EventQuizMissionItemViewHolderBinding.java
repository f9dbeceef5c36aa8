/*
 * Binds the event_quiz_mission_item_view_holder layout, a ConstraintLayout root, to ten typed
 * children: two title texts, a hint badge and hint text, an edit text for input, quiz and answer
 * images, an answer layout, a send button and a bottom line. inflate produces the tree and hands
 * its root to bind. bind resolves each child by id in alphabetical order and builds the binding
 * only after all ten are found. The first missing id ends the method with a NullPointerException
 * carrying its resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventQuizMissionItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  /**
   * bind requires the view with this id to be an AppCompatTextView; otherwise the assignment there
   * throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView hintBadgeView;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final AppCompatEditText inputEditTextView;

  @NonNull
  public final AppCompatImageView quizAnswerImageView;

  /**
   * Typed as a plain View, so any view class under that id is accepted.
   */
  @NonNull
  public final View quizAnswerLayout;

  @NonNull
  public final AppCompatImageView quizImageView;

  @NonNull
  public final AppCompatTextView quizTitleTextView;

  @NonNull
  public final AppCompatButton sendButton;

  /**
   * Private: bind is the only caller, and it has already checked each child for null.
   */
  private EventQuizMissionItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull AppCompatTextView contentTitleTextView,
      @NonNull AppCompatTextView hintBadgeView, @NonNull AppCompatTextView hintTextView,
      @NonNull AppCompatEditText inputEditTextView,
      @NonNull AppCompatImageView quizAnswerImageView, @NonNull View quizAnswerLayout,
      @NonNull AppCompatImageView quizImageView, @NonNull AppCompatTextView quizTitleTextView,
      @NonNull AppCompatButton sendButton) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.contentTitleTextView = contentTitleTextView;
    this.hintBadgeView = hintBadgeView;
    this.hintTextView = hintTextView;
    this.inputEditTextView = inputEditTextView;
    this.quizAnswerImageView = quizAnswerImageView;
    this.quizAnswerLayout = quizAnswerLayout;
    this.quizImageView = quizImageView;
    this.quizTitleTextView = quizTitleTextView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventQuizMissionItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventQuizMissionItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told false because attachToParent is honored by hand below; a true flag with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.event_quiz_mission_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventQuizMissionItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // No field aliases the root here; every field other than rootView comes from one of these
      // ten lookups, checked in order.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.hintBadgeView;
      AppCompatTextView hintBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (hintBadgeView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.inputEditTextView;
      AppCompatEditText inputEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputEditTextView == null) {
        break missingId;
      }

      id = R.id.quizAnswerImageView;
      AppCompatImageView quizAnswerImageView = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerImageView == null) {
        break missingId;
      }

      id = R.id.quizAnswerLayout;
      // The generic lookup infers View here, so no cast can fail for this id; only absence breaks
      // out.
      View quizAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerLayout == null) {
        break missingId;
      }

      id = R.id.quizImageView;
      AppCompatImageView quizImageView = ViewBindings.findChildViewById(rootView, id);
      if (quizImageView == null) {
        break missingId;
      }

      id = R.id.quizTitleTextView;
      AppCompatTextView quizTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (quizTitleTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      // This is the last check: with only sendButton missing, all nine earlier lookups run before
      // the exception names sendButton.
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new EventQuizMissionItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          contentTitleTextView, hintBadgeView, hintTextView, inputEditTextView, quizAnswerImageView,
          quizAnswerLayout, quizImageView, quizTitleTextView, sendButton);
    }
    // getResourceName maps the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the event_answer_quiz_mission_item_view_holder layout, giving typed access to its fourteen
 * child views plus the ConstraintLayout root. Data flows one way: inflate builds the tree, bind
 * resolves every child by id in a fixed order, and the private constructor stores the results in
 * final fields. Each instance is therefore tied to one view tree for its whole life. A layout
 * lacking any of these ids cannot produce a binding at all, because bind throws instead of
 * returning a partly filled object. Holders of an instance can use every field without null
 * checks.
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
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableImageView;

public final class EventAnswerQuizMissionItemViewHolderBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, the single method the ViewBinding interface
   * declares here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollableImageView backgroundImageView;

  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final FitWidthImageView contentImageView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  @NonNull
  public final AppCompatTextView hintBadgeView;

  @NonNull
  public final AppCompatTextView hintTextView;

  @NonNull
  public final ScrollableConstraintLayout imageContainerLayout;

  @NonNull
  public final AppCompatEditText inputEditTextView;

  @NonNull
  public final AppCompatImageView missionImageButton;

  @NonNull
  public final ConstraintLayout quizAnswerLayout;

  @NonNull
  public final AppCompatImageView quizImageView;

  @NonNull
  public final AppCompatTextView quizRendingTextView;

  @NonNull
  public final AppCompatTextView quizRendingTitleTextView;

  @NonNull
  public final AppCompatButton sendButton;

  /**
   * Stores references only, with no checks of its own. Its only caller is bind, which has already
   * rejected every null.
   */
  private EventAnswerQuizMissionItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollableImageView backgroundImageView,
      @NonNull ConstraintLayout contentContainerLayout,
      @NonNull FitWidthImageView contentImageView, @NonNull AppCompatTextView contentTitleTextView,
      @NonNull AppCompatTextView hintBadgeView, @NonNull AppCompatTextView hintTextView,
      @NonNull ScrollableConstraintLayout imageContainerLayout,
      @NonNull AppCompatEditText inputEditTextView, @NonNull AppCompatImageView missionImageButton,
      @NonNull ConstraintLayout quizAnswerLayout, @NonNull AppCompatImageView quizImageView,
      @NonNull AppCompatTextView quizRendingTextView,
      @NonNull AppCompatTextView quizRendingTitleTextView, @NonNull AppCompatButton sendButton) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.contentContainerLayout = contentContainerLayout;
    this.contentImageView = contentImageView;
    this.contentTitleTextView = contentTitleTextView;
    this.hintBadgeView = hintBadgeView;
    this.hintTextView = hintTextView;
    this.imageContainerLayout = imageContainerLayout;
    this.inputEditTextView = inputEditTextView;
    this.missionImageButton = missionImageButton;
    this.quizAnswerLayout = quizAnswerLayout;
    this.quizImageView = quizImageView;
    this.quizRendingTextView = quizRendingTextView;
    this.quizRendingTitleTextView = quizRendingTitleTextView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventAnswerQuizMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attaching, so the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventAnswerQuizMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The root gets layout params from parent when one is
    // given, but it is added only by the explicit addView below, and only when attachToParent is
    // true. That branch requires a non-null parent.
    View root = inflater.inflate(R.layout.event_answer_quiz_mission_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout missing any required id fails here at inflate time
    // rather than later when a field is used.
    return bind(root);
  }

  @NonNull
  public static EventAnswerQuizMissionItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // id is written before each lookup so that, after a break, it holds exactly the id that
      // failed. The lookups run in field order, and that order decides which id is reported.
      id = R.id.backgroundImageView;
      ScrollableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      ConstraintLayout contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      FitWidthImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      // For example, if hintBadgeView and sendButton were both absent, the block exits at the
      // hintBadgeView check. sendButton is never searched, and the message names only
      // hintBadgeView.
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

      id = R.id.imageContainerLayout;
      ScrollableConstraintLayout imageContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageContainerLayout == null) {
        break missingId;
      }

      id = R.id.inputEditTextView;
      AppCompatEditText inputEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputEditTextView == null) {
        break missingId;
      }

      id = R.id.missionImageButton;
      AppCompatImageView missionImageButton = ViewBindings.findChildViewById(rootView, id);
      if (missionImageButton == null) {
        break missingId;
      }

      id = R.id.quizAnswerLayout;
      ConstraintLayout quizAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerLayout == null) {
        break missingId;
      }

      id = R.id.quizImageView;
      AppCompatImageView quizImageView = ViewBindings.findChildViewById(rootView, id);
      if (quizImageView == null) {
        break missingId;
      }

      id = R.id.quizRendingTextView;
      AppCompatTextView quizRendingTextView = ViewBindings.findChildViewById(rootView, id);
      if (quizRendingTextView == null) {
        break missingId;
      }

      id = R.id.quizRendingTitleTextView;
      AppCompatTextView quizRendingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (quizRendingTitleTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // This return is reached only when all fourteen lookups succeeded. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new EventAnswerQuizMissionItemViewHolderBinding((ConstraintLayout) rootView,
          backgroundImageView, contentContainerLayout, contentImageView, contentTitleTextView,
          hintBadgeView, hintTextView, imageContainerLayout, inputEditTextView, missionImageButton,
          quizAnswerLayout, quizImageView, quizRendingTextView, quizRendingTitleTextView,
          sendButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. This code runs only after a break, because the success path returns from inside
    // the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

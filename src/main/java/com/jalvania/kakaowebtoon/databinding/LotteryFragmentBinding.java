/*
 * Gives typed access to the lottery screen layout: a back button, a title, a notice text, a start
 * button, a gradient view, a text for presents and a FragmentContainerView. inflate builds the
 * tree from R.layout.lottery_fragment and passes its root to bind. bind finds the seven children
 * by id in a fixed order. It either constructs the holder from them or throws a
 * NullPointerException naming the first id not found. Fields are final and set once by the private
 * constructor.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class LotteryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final AppCompatTextView notice;

  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final FragmentContainerView subContainer;

  @NonNull
  public final AppCompatTextView subTextForPresent;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private. It is reached only from bind, after all seven lookups succeeded.
   */
  private LotteryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View gradientView,
      @NonNull AppCompatTextView notice, @NonNull AppCompatButton startButton,
      @NonNull FragmentContainerView subContainer, @NonNull AppCompatTextView subTextForPresent,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.gradientView = gradientView;
    this.notice = notice;
    this.startButton = startButton;
    this.subContainer = subContainer;
    this.subTextForPresent = subTextForPresent;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters from the layout file are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the parent, when given, only supplies layout parameters.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.lottery_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was last looked up.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.gradientView;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.notice;
      AppCompatTextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.startButton;
      AppCompatButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.subContainer;
      // The container view is only located here. Whatever fragment it later hosts is not part of
      // this binding.
      FragmentContainerView subContainer = ViewBindings.findChildViewById(rootView, id);
      if (subContainer == null) {
        break missingId;
      }

      id = R.id.subTextForPresent;
      AppCompatTextView subTextForPresent = ViewBindings.findChildViewById(rootView, id);
      if (subTextForPresent == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new LotteryFragmentBinding((ConstraintLayout) rootView, backButton, gradientView,
          notice, startButton, subContainer, subTextForPresent, titleTextView);
    }
    // id holds the lookup that failed. For a tree missing startButton, the message names
    // startButton, and subContainer, subTextForPresent and titleTextView were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the title row of the terms-agreement list. It inflates one layout, finds seven child views
 * by ID and keeps them in public final fields, so callers reach them without further lookups. Both
 * inflate overloads end in bind, and bind is the only caller of the private constructor, so every
 * instance has all fields set. When a view is absent, bind throws a NullPointerException that
 * names it. getRoot returns the ConstraintLayout that was searched.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class AgreeTermTitleViewholderBinding implements ViewBinding {
  /**
   * Same object as the view handed to bind, cast to ConstraintLayout; it is reachable from outside
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox allAgreeButton;

  @NonNull
  public final View allAgreeButtonView;

  @NonNull
  public final AppCompatTextView contentTextView;

  @NonNull
  public final View contentTitleBackgroundView;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  @NonNull
  public final View line;

  @NonNull
  public final Space widthGuide;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AgreeTermTitleViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox allAgreeButton, @NonNull View allAgreeButtonView,
      @NonNull AppCompatTextView contentTextView, @NonNull View contentTitleBackgroundView,
      @NonNull AppCompatTextView contentTitleTextView, @NonNull View line,
      @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.allAgreeButton = allAgreeButton;
    this.allAgreeButtonView = allAgreeButtonView;
    this.contentTextView = contentTextView;
    this.contentTitleBackgroundView = contentTitleBackgroundView;
    this.contentTitleTextView = contentTitleTextView;
    this.line = line;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreeTermTitleViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is not attached;
    // the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreeTermTitleViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: the parent only supplies layout params. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.agree_term_title_viewholder, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreeTermTitleViewholderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup breaks out with id still holding the ID just searched for. For example,
    // if allAgreeButton and allAgreeButtonView are found but contentTextView is not, id equals
    // R.id.contentTextView when the code after the block runs.
    missingId: {
      id = R.id.allAgreeButton;
      AppCompatCheckBox allAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (allAgreeButton == null) {
        break missingId;
      }

      id = R.id.allAgreeButtonView;
      View allAgreeButtonView = ViewBindings.findChildViewById(rootView, id);
      if (allAgreeButtonView == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      AppCompatTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.contentTitleBackgroundView;
      View contentTitleBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleBackgroundView == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new AgreeTermTitleViewholderBinding((ConstraintLayout) rootView, allAgreeButton,
          allAgreeButtonView, contentTextView, contentTitleBackgroundView, contentTitleTextView,
          line, widthGuide);
    }
    // Converts the numeric ID into its full resource name, in the form package:type/entry, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

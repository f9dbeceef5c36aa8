/*
 * Binds the home activity layout: a CoordinatorLayout root holding two FitWidthImageViews, an
 * inner CoordinatorLayout container, a StatusBarConstraintLayout preview container, a progress
 * line and three Space views. inflate builds the tree from R.layout.home_activity and hands it to
 * bind, which resolves the eight children by id in declaration order. The first child not found
 * aborts bind with a NullPointerException naming its resource, so callers get either a fully
 * populated binding or an exception.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FitWidthImageView bgImageView;

  @NonNull
  public final FitWidthImageView characterImageView;

  /**
   * Found by id lookup under the root, unlike rootView, which is the cast argument of bind; both
   * share the CoordinatorLayout type.
   */
  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  @NonNull
  public final StatusBarConstraintLayout previewContainer;

  /**
   * progressEndText, progressStartText and underStatusBar are all Space views despite their names:
   * they take up layout space but show no text.
   */
  @NonNull
  public final Space progressEndText;

  @NonNull
  public final View progressLine;

  @NonNull
  public final Space progressStartText;

  @NonNull
  public final Space underStatusBar;

  private HomeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FitWidthImageView bgImageView, @NonNull FitWidthImageView characterImageView,
      @NonNull CoordinatorLayout fragmentContainerLayout,
      @NonNull StatusBarConstraintLayout previewContainer, @NonNull Space progressEndText,
      @NonNull View progressLine, @NonNull Space progressStartText, @NonNull Space underStatusBar) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.characterImageView = characterImageView;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.previewContainer = previewContainer;
    this.progressEndText = progressEndText;
    this.progressLine = progressLine;
    this.progressStartText = progressStartText;
    this.underStatusBar = underStatusBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied until the root is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and is done by addView below; attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Eight lookups run from bgImageView to underStatusBar; whichever fails first sets the id that
    // the error reports.
    missingId: {
      id = R.id.bgImageView;
      // A view under this id that is not a FitWidthImageView throws ClassCastException instead of
      // the missing-view error.
      FitWidthImageView bgImageView = (FitWidthImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.characterImageView;
      FitWidthImageView characterImageView = (FitWidthImageView) ViewBindings.findChildViewById(rootView, id);
      if (characterImageView == null) {
        break missingId;
      }

      id = R.id.fragmentContainerLayout;
      CoordinatorLayout fragmentContainerLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarConstraintLayout previewContainer = (StatusBarConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.progressEndText;
      Space progressEndText = (Space) ViewBindings.findChildViewById(rootView, id);
      if (progressEndText == null) {
        break missingId;
      }

      id = R.id.progressLine;
      // Kept as a plain View, so any view class is accepted for the progress line.
      View progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      id = R.id.progressStartText;
      Space progressStartText = (Space) ViewBindings.findChildViewById(rootView, id);
      if (progressStartText == null) {
        break missingId;
      }

      id = R.id.underStatusBar;
      Space underStatusBar = (Space) ViewBindings.findChildViewById(rootView, id);
      if (underStatusBar == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another class throws
      // ClassCastException here.
      return new HomeActivityBinding((CoordinatorLayout) rootView, bgImageView, characterImageView,
          fragmentContainerLayout, previewContainer, progressEndText, progressLine, progressStartText,
          underStatusBar);
    }
    // Example: if only underStatusBar is absent, the seven earlier lookups succeed and id ends as
    // R.id.underStatusBar, whose full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

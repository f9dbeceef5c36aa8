/*
 * Binds the views of a popup dialog layout: a title, a description, a show-again text, a
 * thumbnail, confirm and cancel buttons, and several plain Views that serve as background,
 * gradient, guide and corner pieces. inflate creates the layout and passes the root to bind. bind
 * searches for twelve children by id in a fixed order. rootLayout is not searched at all: it is
 * the root itself, cast to ConstraintLayout. Any missing child stops the build with an exception
 * that names its id, so a returned binding always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainPopupEventDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and the other gradient, guide and radius fields are typed as plain View, so any
   * widget type carrying the id passes bind's check.
   */
  @NonNull
  public final View backGroundTopView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final View gradientBottomView;

  @NonNull
  public final View gradientGuideLine;

  @NonNull
  public final View gradientTopView;

  @NonNull
  public final View guideLine;

  /**
   * Refers to the same object as rootView; it exists as a public field so the root is reachable
   * without calling getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView showAgain;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final View topRadiusView;

  private MainPopupEventDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backGroundTopView, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull AppCompatTextView description,
      @NonNull View gradientBottomView, @NonNull View gradientGuideLine,
      @NonNull View gradientTopView, @NonNull View guideLine,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView showAgain,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull AppCompatTextView titleTextView,
      @NonNull View topRadiusView) {
    // The fields are assigned straight from bind's arguments; rootView and rootLayout receive the
    // same reference.
    this.rootView = rootView;
    this.backGroundTopView = backGroundTopView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.description = description;
    this.gradientBottomView = gradientBottomView;
    this.gradientGuideLine = gradientGuideLine;
    this.gradientTopView = gradientTopView;
    this.guideLine = guideLine;
    this.rootLayout = rootLayout;
    this.showAgain = showAgain;
    this.thumbnailImageView = thumbnailImageView;
    this.titleTextView = titleTextView;
    this.topRadiusView = topRadiusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPopupEventDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPopupEventDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment is deferred, so the caller's flag alone
    // decides whether addView runs.
    View root = inflater.inflate(R.layout.main_popup_event_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPopupEventDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the id just tried and jumps past the return; e.g. if
    // description is missing, id equals R.id.description and the later nine lookups are skipped.
    missingId: {
      id = R.id.backGroundTopView;
      View backGroundTopView = ViewBindings.findChildViewById(rootView, id);
      if (backGroundTopView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gradientBottomView;
      View gradientBottomView = ViewBindings.findChildViewById(rootView, id);
      if (gradientBottomView == null) {
        break missingId;
      }

      id = R.id.gradientGuideLine;
      View gradientGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (gradientGuideLine == null) {
        break missingId;
      }

      id = R.id.gradientTopView;
      View gradientTopView = ViewBindings.findChildViewById(rootView, id);
      if (gradientTopView == null) {
        break missingId;
      }

      id = R.id.guideLine;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      // The root is taken as rootLayout without any lookup and needs no null check, because bind's
      // argument is non-null; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast, so a root of the wrong type is reported before any of
      // the remaining three children are searched.
      id = R.id.showAgain;
      AppCompatTextView showAgain = ViewBindings.findChildViewById(rootView, id);
      if (showAgain == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topRadiusView;
      View topRadiusView = ViewBindings.findChildViewById(rootView, id);
      if (topRadiusView == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as the public rootLayout.
      return new MainPopupEventDialogFragmentBinding((ConstraintLayout) rootView, backGroundTopView,
          cancelButton, confirmButton, description, gradientBottomView, gradientGuideLine,
          gradientTopView, guideLine, rootLayout, showAgain, thumbnailImageView, titleTextView,
          topRadiusView);
    }
    // The numeric id is turned into its resource name so the message identifies the absent view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

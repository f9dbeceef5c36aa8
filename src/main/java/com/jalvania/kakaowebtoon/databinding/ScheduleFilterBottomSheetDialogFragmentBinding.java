/*
 * Binds the schedule_filter_bottom_sheet_dialog_fragment layout, a ConstraintLayout tree with a
 * title, confirm and cancel buttons, and three option sections: genre, sort option and view type.
 * Each section pairs a title text view with a constraintlayout Flow helper. inflate creates the
 * tree and passes it to bind, which fills thirteen view fields; rootLayout is the root itself, so
 * only twelve are searched by id. The binding holds each reference as a final non-null field, and
 * a missing view aborts with NullPointerException naming its id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ScheduleFilterBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final Flow genreFlow;

  @NonNull
  public final AppCompatTextView genreTitleTextView;

  @NonNull
  public final ConstraintLayout optionBodyLayout;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * The same object as rootView, exposed under the layout's id name. bind takes it from the root
   * instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Flow sortOptionFlow;

  @NonNull
  public final AppCompatTextView sortOptionTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Flow viewtypeFlow;

  @NonNull
  public final AppCompatTextView viewtypeTitleTextView;

  private ScheduleFilterBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBackground, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton confirmButton, @NonNull Flow genreFlow,
      @NonNull AppCompatTextView genreTitleTextView, @NonNull ConstraintLayout optionBodyLayout,
      @NonNull ConstraintLayout parentLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull Flow sortOptionFlow, @NonNull AppCompatTextView sortOptionTitleTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull Flow viewtypeFlow,
      @NonNull AppCompatTextView viewtypeTitleTextView) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.genreFlow = genreFlow;
    this.genreTitleTextView = genreTitleTextView;
    this.optionBodyLayout = optionBodyLayout;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.sortOptionFlow = sortOptionFlow;
    this.sortOptionTitleTextView = sortOptionTitleTextView;
    this.titleTextView = titleTextView;
    this.viewtypeFlow = viewtypeFlow;
    this.viewtypeTitleTextView = viewtypeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleFilterBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleFilterBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is this layout's own and not parent. parent still
    // supplies layout params, and addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.schedule_filter_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleFilterBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first failure. For example, if
    // bottomBackground and cancelButton exist but confirmButton does not, id stays at
    // confirmButton's id and the later nine lookups never run.
    missingId: {
      id = R.id.bottomBackground;
      // Typed as plain View, so any widget with this id is accepted.
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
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

      id = R.id.genreFlow;
      // Flow is a ConstraintLayout helper that arranges the views it references. It is looked up
      // like any other child and must be present.
      Flow genreFlow = ViewBindings.findChildViewById(rootView, id);
      if (genreFlow == null) {
        break missingId;
      }

      id = R.id.genreTitleTextView;
      AppCompatTextView genreTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (genreTitleTextView == null) {
        break missingId;
      }

      id = R.id.optionBodyLayout;
      ConstraintLayout optionBodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionBodyLayout == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // rootLayout is taken from the root without a lookup, so id is not updated. If the root is
      // not a ConstraintLayout, this cast throws ClassCastException before the remaining five
      // lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sortOptionFlow;
      Flow sortOptionFlow = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionFlow == null) {
        break missingId;
      }

      id = R.id.sortOptionTitleTextView;
      AppCompatTextView sortOptionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewtypeFlow;
      Flow viewtypeFlow = ViewBindings.findChildViewById(rootView, id);
      if (viewtypeFlow == null) {
        break missingId;
      }

      id = R.id.viewtypeTitleTextView;
      AppCompatTextView viewtypeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewtypeTitleTextView == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same ConstraintLayout here.
      return new ScheduleFilterBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          bottomBackground, cancelButton, confirmButton, genreFlow, genreTitleTextView,
          optionBodyLayout, parentLayout, rootLayout, sortOptionFlow, sortOptionTitleTextView,
          titleTextView, viewtypeFlow, viewtypeTitleTextView);
    }
    // This line is reached only through a break, so id always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

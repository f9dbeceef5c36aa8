/*
 * Wraps the inflated viewer_three_button_bottom_sheet_dialog_fragment layout so callers reach its
 * title, three description text views and three buttons through typed final fields instead of
 * repeated lookups. Both inflate overloads create the view tree and hand it to bind, and bind can
 * also be called on a tree inflated elsewhere. bind resolves each required child once, in a fixed
 * order, and builds the instance. The first child that cannot be found aborts binding with a
 * NullPointerException naming that ID, so an instance exists only when all eight looked-up
 * children were present. rootLayout and getRoot() hold the same object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableLeftTopTextView;

public final class ViewerThreeButtonBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView1;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView2;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView3;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by looking up an ID.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  private ViewerThreeButtonBottomSheetDialogFragmentBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatButton cancelButton,
      @NonNull DrawableLeftTopTextView descriptionTextView1,
      @NonNull DrawableLeftTopTextView descriptionTextView2,
      @NonNull DrawableLeftTopTextView descriptionTextView3,
      @NonNull AppCompatButton firstButton, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.descriptionTextView1 = descriptionTextView1;
    this.descriptionTextView2 = descriptionTextView2;
    this.descriptionTextView3 = descriptionTextView3;
    this.firstButton = firstButton;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.secondButton = secondButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's XML layout params against,
   * and nothing is attached.
   */
  @NonNull
  public static ViewerThreeButtonBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The real parent is passed with attachToRoot false so the root's layout params are built for
   * that parent. Inflating with attachToRoot true would return the parent instead, which bind
   * cannot use. The view is added by hand only when attachToParent is true.
   */
  @NonNull
  public static ViewerThreeButtonBottomSheetDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_three_button_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerThreeButtonBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID being
    // searched for, so the code after the block can report exactly which view is missing. For
    // example, if descriptionTextView2 is absent, the cancelButton and descriptionTextView1 checks
    // pass and id is left at R.id.descriptionTextView2. The exception then names that view, and
    // the remaining views are never searched.
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView1;
      DrawableLeftTopTextView descriptionTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView1 == null) {
        break missingId;
      }

      id = R.id.descriptionTextView2;
      DrawableLeftTopTextView descriptionTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView2 == null) {
        break missingId;
      }

      id = R.id.descriptionTextView3;
      DrawableLeftTopTextView descriptionTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView3 == null) {
        break missingId;
      }

      id = R.id.firstButton;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // No lookup or null check is needed for rootLayout; the cast throws ClassCastException if
      // the layout's top view is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.secondButton;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewerThreeButtonBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, descriptionTextView1, descriptionTextView2, descriptionTextView3,
          firstButton, parentLayout, rootLayout, secondButton, titleTextView);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/entry
    // form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the bottom sheet dialog layout to typed fields: two gradient views, cancel and confirm
 * buttons, five DrawableLeftTopTextView description lines, a title and an inner parentLayout. The
 * root ConstraintLayout also serves as rootLayout. inflate builds the view tree and always hands
 * it to bind. bind performs eleven lookups in field order and passes the results to the private
 * constructor, so every field is non-null once a binding exists. The first lookup that returns
 * null ends bind with a NullPointerException naming that id.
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

public final class CommonBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View, so the layout may use any view type for this id.
   */
  @NonNull
  public final View bottomGradient;

  @NonNull
  public final View bottomGradientEnd;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  /**
   * All five description views are required. bind fails if any one of descriptionTextView1 to
   * descriptionTextView5 is absent, so a layout with fewer of these lines cannot be bound.
   */
  @NonNull
  public final DrawableLeftTopTextView descriptionTextView1;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView2;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView3;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView4;

  @NonNull
  public final DrawableLeftTopTextView descriptionTextView5;

  /**
   * A child found by id, distinct from rootLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * The root view itself under another name; bind fills it with a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Called only from bind once all eleven lookups have succeeded. It stores each reference without
   * checking it again.
   */
  private CommonBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradient, @NonNull View bottomGradientEnd,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull DrawableLeftTopTextView descriptionTextView1,
      @NonNull DrawableLeftTopTextView descriptionTextView2,
      @NonNull DrawableLeftTopTextView descriptionTextView3,
      @NonNull DrawableLeftTopTextView descriptionTextView4,
      @NonNull DrawableLeftTopTextView descriptionTextView5, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.bottomGradientEnd = bottomGradientEnd;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.descriptionTextView1 = descriptionTextView1;
    this.descriptionTextView2 = descriptionTextView2;
    this.descriptionTextView3 = descriptionTextView3;
    this.descriptionTextView4 = descriptionTextView4;
    this.descriptionTextView5 = descriptionTextView5;
    this.parentLayout = parentLayout;
    this.rootLayout = rootLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no ViewGroup from which to build params,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the parent only provides layout params here.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.common_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The lookups run in field order: the two gradients, the two buttons, the five description
    // lines, then parentLayout and titleTextView. The first null result breaks to the throw below,
    // and later ids are never checked.
    missingId: {
      id = R.id.bottomGradient;
      View bottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.bottomGradientEnd;
      View bottomGradientEnd = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientEnd == null) {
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

      id = R.id.descriptionTextView4;
      DrawableLeftTopTextView descriptionTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView4 == null) {
        break missingId;
      }

      id = R.id.descriptionTextView5;
      DrawableLeftTopTextView descriptionTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView5 == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here. That happens only
      // after the first ten lookups succeed, just before titleTextView is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CommonBottomSheetDialogFragmentBinding((ConstraintLayout) rootView, bottomGradient,
          bottomGradientEnd, cancelButton, confirmButton, descriptionTextView1, descriptionTextView2,
          descriptionTextView3, descriptionTextView4, descriptionTextView5, parentLayout, rootLayout,
          titleTextView);
    }
    // Only the earliest missing view is reported. If descriptionTextView3 and titleTextView are
    // both absent, the message names descriptionTextView3, because the description lines are
    // searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

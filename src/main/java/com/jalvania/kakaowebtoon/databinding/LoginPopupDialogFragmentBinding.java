/*
 * Gives typed access to the views of the login popup layout, so callers avoid repeated id lookups.
 * Either inflate overload builds the tree from R.layout.login_popup_dialog_fragment and passes its
 * root to bind. bind can also be called directly on a tree that already exists. It searches for
 * six required children by id in a fixed order, then either constructs the holder or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so a binding
 * stays tied to the tree it was made from.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.SettingUnderlineTextView;

public final class LoginPopupDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView closeTextView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final SettingUnderlineTextView signinOtherTextView;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Space widthGuide;

  /**
   * Private, so within this class instances come only from bind, after every child has been found
   * non-null.
   */
  private LoginPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView closeTextView, @NonNull LinearLayout containerLayout,
      @NonNull SettingUnderlineTextView signinOtherTextView,
      @NonNull AppCompatTextView subTitleTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.closeTextView = closeTextView;
    this.containerLayout = containerLayout;
    this.signinOtherTextView = signinOtherTextView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPopupDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true. The parent still supplies layout
    // parameters, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.login_popup_dialog_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report the id that was last looked up.
    int id;
    missingId: {
      id = R.id.closeTextView;
      AppCompatTextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.signinOtherTextView;
      SettingUnderlineTextView signinOtherTextView = ViewBindings.findChildViewById(rootView, id);
      if (signinOtherTextView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      return new LoginPopupDialogFragmentBinding((ConstraintLayout) rootView, closeTextView,
          containerLayout, signinOtherTextView, subTitleTextView, titleTextView, widthGuide);
    }
    // id still holds the failing lookup. For a tree lacking containerLayout, the message names
    // that id, and the four later lookups never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the popup dialog layout's fourteen child views to public fields so callers can reach them
 * without repeated lookups. inflate builds the tree from integrated_account_popup_dialog_fragment
 * and passes its root to bind. bind looks up each child by id in a fixed order and creates the
 * binding only after every one is found. A layout missing any of these ids makes bind throw a
 * NullPointerException naming the first missing id, rather than return a partly filled binding.
 * The root must be a ConstraintLayout, or the final cast throws ClassCastException.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class IntegratedAccountPopupDialogFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; every child field below is found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView answer01;

  @NonNull
  public final AppCompatTextView answer02;

  @NonNull
  public final AppCompatTextView answer03;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final AppCompatTextView contentTitleTextView;

  /**
   * Typed only as View, so any view class with this id satisfies the lookup in bind.
   */
  @NonNull
  public final View gnbView;

  @NonNull
  public final AppCompatTextView infoTextView;

  /**
   * Also typed only as View, so its lookup never fails on class, only on a missing id.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView question01;

  @NonNull
  public final AppCompatTextView question02;

  @NonNull
  public final AppCompatTextView question03;

  @NonNull
  public final AppCompatTextView startButtonTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Space widthGuide;

  private IntegratedAccountPopupDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView answer01, @NonNull AppCompatTextView answer02,
      @NonNull AppCompatTextView answer03, @NonNull AppCompatImageButton closeImageButton,
      @NonNull AppCompatTextView contentTitleTextView, @NonNull View gnbView,
      @NonNull AppCompatTextView infoTextView, @NonNull View line,
      @NonNull AppCompatTextView question01, @NonNull AppCompatTextView question02,
      @NonNull AppCompatTextView question03, @NonNull AppCompatTextView startButtonTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.answer01 = answer01;
    this.answer02 = answer02;
    this.answer03 = answer03;
    this.closeImageButton = closeImageButton;
    this.contentTitleTextView = contentTitleTextView;
    this.gnbView = gnbView;
    this.infoTextView = infoTextView;
    this.line = line;
    this.question01 = question01;
    this.question02 = question02;
    this.question03 = question03;
    this.startButtonTextView = startButtonTextView;
    this.titleTextView = titleTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntegratedAccountPopupDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params; the root is added by hand when
   * attachToParent is true, so a null parent with true throws at addView.
   */
  @NonNull
  public static IntegratedAccountPopupDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.integrated_account_popup_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegratedAccountPopupDialogFragmentBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // Lookups run in declaration order, so when several ids are missing the error reports the
    // earliest one. For example, if question02 and titleTextView are both absent, id still holds
    // R.id.question02 when the block is left, and the message names question02.
    missingId: {
      id = R.id.answer01;
      // The lookup's generic result is cast to the local's type, so a view with the right id but
      // the wrong class throws ClassCastException instead of yielding null.
      AppCompatTextView answer01 = ViewBindings.findChildViewById(rootView, id);
      if (answer01 == null) {
        break missingId;
      }

      id = R.id.answer02;
      AppCompatTextView answer02 = ViewBindings.findChildViewById(rootView, id);
      if (answer02 == null) {
        break missingId;
      }

      id = R.id.answer03;
      AppCompatTextView answer03 = ViewBindings.findChildViewById(rootView, id);
      if (answer03 == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.contentTitleTextView;
      AppCompatTextView contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.gnbView;
      View gnbView = ViewBindings.findChildViewById(rootView, id);
      if (gnbView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      AppCompatTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.question01;
      AppCompatTextView question01 = ViewBindings.findChildViewById(rootView, id);
      if (question01 == null) {
        break missingId;
      }

      id = R.id.question02;
      AppCompatTextView question02 = ViewBindings.findChildViewById(rootView, id);
      if (question02 == null) {
        break missingId;
      }

      id = R.id.question03;
      AppCompatTextView question03 = ViewBindings.findChildViewById(rootView, id);
      if (question03 == null) {
        break missingId;
      }

      id = R.id.startButtonTextView;
      AppCompatTextView startButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (startButtonTextView == null) {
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

      // Reached only when all fourteen lookups returned non-null, so every @NonNull field is
      // filled.
      return new IntegratedAccountPopupDialogFragmentBinding((ConstraintLayout) rootView, answer01,
          answer02, answer03, closeImageButton, contentTitleTextView, gnbView, infoTextView, line,
          question01, question02, question03, startButtonTextView, titleTextView, widthGuide);
    }
    // id is the last value assigned, which is the one whose lookup came back null; getResourceName
    // turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

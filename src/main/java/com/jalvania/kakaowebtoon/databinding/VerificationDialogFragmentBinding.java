/*
 * Binds the verification dialog layout: inflate produces the view tree, and bind looks up ten
 * views beneath the ConstraintLayout root. They include a Group, a check box, a RecyclerView, a
 * Space and several text views, one of them a SettingUnderlineTextView. All lookups go through
 * bind in a fixed order, and the first absent id stops the search and is named in the thrown
 * exception. A binding is returned only when every view is present and of its declared type.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.SettingUnderlineTextView;

public final class VerificationDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is found by id like any other child. Changing its visibility changes
   * the visibility of the views it references, so a missing Group fails bind just as a missing
   * widget would.
   */
  @NonNull
  public final Group agreeButtonGroup;

  @NonNull
  public final AppCompatTextView closeTextView;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  @NonNull
  public final AppCompatCheckBox termsAgreeButton;

  @NonNull
  public final RecyclerView termsAgreeRecyclerView;

  @NonNull
  public final SettingUnderlineTextView termsAgreeShowTextView;

  @NonNull
  public final AppCompatTextView termsAgreeTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView verificationTextView;

  /**
   * A Space draws nothing, but it is still a required child, and bind fails if it is absent.
   */
  @NonNull
  public final Space widthGuide;

  private VerificationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group agreeButtonGroup, @NonNull AppCompatTextView closeTextView,
      @NonNull AppCompatTextView subTitleTextView, @NonNull AppCompatCheckBox termsAgreeButton,
      @NonNull RecyclerView termsAgreeRecyclerView,
      @NonNull SettingUnderlineTextView termsAgreeShowTextView,
      @NonNull AppCompatTextView termsAgreeTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView verificationTextView, @NonNull Space widthGuide) {
    this.rootView = rootView;
    this.agreeButtonGroup = agreeButtonGroup;
    this.closeTextView = closeTextView;
    this.subTitleTextView = subTitleTextView;
    this.termsAgreeButton = termsAgreeButton;
    this.termsAgreeRecyclerView = termsAgreeRecyclerView;
    this.termsAgreeShowTextView = termsAgreeShowTextView;
    this.termsAgreeTextView = termsAgreeTextView;
    this.titleTextView = titleTextView;
    this.verificationTextView = verificationTextView;
    this.widthGuide = widthGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes are not applied as layout params until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then attaches with addView only when asked. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.verification_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.agreeButtonGroup;
      // findChildViewById is generic, so the result is cast to the declared type at assignment. A
      // view with this id but of another type throws ClassCastException instead of breaking out.
      Group agreeButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (agreeButtonGroup == null) {
        break missingId;
      }

      id = R.id.closeTextView;
      AppCompatTextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.termsAgreeButton;
      // The check box is looked up after the two text views above, so it is reported only if those
      // were found.
      AppCompatCheckBox termsAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeButton == null) {
        break missingId;
      }

      id = R.id.termsAgreeRecyclerView;
      RecyclerView termsAgreeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeRecyclerView == null) {
        break missingId;
      }

      id = R.id.termsAgreeShowTextView;
      SettingUnderlineTextView termsAgreeShowTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeShowTextView == null) {
        break missingId;
      }

      id = R.id.termsAgreeTextView;
      AppCompatTextView termsAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verificationTextView;
      AppCompatTextView verificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (verificationTextView == null) {
        break missingId;
      }

      id = R.id.widthGuide;
      Space widthGuide = ViewBindings.findChildViewById(rootView, id);
      if (widthGuide == null) {
        break missingId;
      }

      // The root is cast last, only after all ten lookups succeed. A root that is not a
      // ConstraintLayout therefore passes every lookup and then throws ClassCastException.
      return new VerificationDialogFragmentBinding((ConstraintLayout) rootView, agreeButtonGroup,
          closeTextView, subTitleTextView, termsAgreeButton, termsAgreeRecyclerView,
          termsAgreeShowTextView, termsAgreeTextView, titleTextView, verificationTextView,
          widthGuide);
    }
    // Reached only through a break. id then names the failed lookup, for example termsAgreeButton
    // when the check box is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

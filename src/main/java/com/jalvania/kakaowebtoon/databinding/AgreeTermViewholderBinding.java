/*
 * Holds the five child views of one terms-agreement row. Each inflate overload inflates the row
 * layout and passes its root to bind. bind finds each view by ID and hands them all to the private
 * constructor. Callers then read the public final fields directly and use getRoot to get the
 * ConstraintLayout to place in a list or parent. If any view is absent, no instance is built and a
 * NullPointerException names the missing ID.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class AgreeTermViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ageSelectTextView;

  @NonNull
  public final AppCompatTextView ageTextView;

  @NonNull
  public final AppCompatTextView linkButton;

  @NonNull
  public final AppCompatCheckBox termsAgreeButton;

  @NonNull
  public final AppCompatTextView termsAgreeTextView;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private AgreeTermViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ageSelectTextView, @NonNull AppCompatTextView ageTextView,
      @NonNull AppCompatTextView linkButton, @NonNull AppCompatCheckBox termsAgreeButton,
      @NonNull AppCompatTextView termsAgreeTextView) {
    this.rootView = rootView;
    this.ageSelectTextView = ageSelectTextView;
    this.ageTextView = ageTextView;
    this.linkButton = linkButton;
    this.termsAgreeButton = termsAgreeButton;
    this.termsAgreeTextView = termsAgreeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreeTermViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the result is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreeTermViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root. Attaching, when asked for, is done
    // separately on the next lines.
    View root = inflater.inflate(R.layout.agree_term_viewholder, parent, false);
    // attachToParent true is only valid with a non-null parent, since addView is invoked on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreeTermViewholderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookups run in this fixed order, so if several views are absent only the earliest is
    // reported. For example, with both linkButton and termsAgreeTextView missing, the break
    // happens at linkButton, and that is the ID in the message.
    missingId: {
      id = R.id.ageSelectTextView;
      AppCompatTextView ageSelectTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageSelectTextView == null) {
        break missingId;
      }

      id = R.id.ageTextView;
      AppCompatTextView ageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageTextView == null) {
        break missingId;
      }

      id = R.id.linkButton;
      AppCompatTextView linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.termsAgreeButton;
      AppCompatCheckBox termsAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeButton == null) {
        break missingId;
      }

      id = R.id.termsAgreeTextView;
      AppCompatTextView termsAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new AgreeTermViewholderBinding((ConstraintLayout) rootView, ageSelectTextView, ageTextView,
          linkButton, termsAgreeButton, termsAgreeTextView);
    }
    // Uses the resources of rootView to turn the ID into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

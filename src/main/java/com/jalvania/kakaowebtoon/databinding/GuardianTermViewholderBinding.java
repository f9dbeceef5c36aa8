/*
 * Binds a guardian terms row: a ConstraintLayout root holding a checkbox and two text views.
 * inflate builds the tree from R.layout.guardian_term_viewholder and hands it to bind, which looks
 * up the three children by id. If one is absent, bind fails with a NullPointerException that names
 * the first absent child.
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

public final class GuardianTermViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like the other two children; bind fails if the layout lacks this id.
   */
  @NonNull
  public final AppCompatTextView guardianTermBaseLineDummyTextView;

  @NonNull
  public final AppCompatCheckBox guardianTermCheckBox;

  @NonNull
  public final AppCompatTextView guardianTermTextView;

  private GuardianTermViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView guardianTermBaseLineDummyTextView,
      @NonNull AppCompatCheckBox guardianTermCheckBox,
      @NonNull AppCompatTextView guardianTermTextView) {
    this.rootView = rootView;
    this.guardianTermBaseLineDummyTextView = guardianTermBaseLineDummyTextView;
    this.guardianTermCheckBox = guardianTermCheckBox;
    this.guardianTermTextView = guardianTermTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuardianTermViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes do not become layout params until the row
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuardianTermViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the view is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.guardian_term_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuardianTermViewholderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in this order: baseline text, checkbox, then term text. The first one that
    // returns null ends the block.
    missingId: {
      id = R.id.guardianTermBaseLineDummyTextView;
      AppCompatTextView guardianTermBaseLineDummyTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (guardianTermBaseLineDummyTextView == null) {
        break missingId;
      }

      id = R.id.guardianTermCheckBox;
      // A view under this id that is not an AppCompatCheckBox throws ClassCastException rather
      // than reporting a missing view.
      AppCompatCheckBox guardianTermCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (guardianTermCheckBox == null) {
        break missingId;
      }

      id = R.id.guardianTermTextView;
      AppCompatTextView guardianTermTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (guardianTermTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // three lookups have succeeded.
      return new GuardianTermViewholderBinding((ConstraintLayout) rootView,
          guardianTermBaseLineDummyTextView, guardianTermCheckBox, guardianTermTextView);
    }
    // Example: if only guardianTermTextView is absent, the first two lookups pass and id is
    // R.id.guardianTermTextView when the block exits, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

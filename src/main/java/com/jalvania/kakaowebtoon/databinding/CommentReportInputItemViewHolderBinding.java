/*
 * Connects the report row that holds a radio button and a text input to typed fields. bind finds
 * inputEditTextView, lineView and reportRadioButton under the root and passes them to the private
 * constructor, along with the root cast to ConstraintLayout as reportLayout. Both inflate paths
 * end in bind, so every binding has all its fields set. A missing child ends bind with a
 * NullPointerException naming that child.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReportInputItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputEditTextView;

  @NonNull
  public final View lineView;

  /**
   * An alias of the root view, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final AppCompatRadioButton reportRadioButton;

  private CommentReportInputItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText inputEditTextView, @NonNull View lineView,
      @NonNull ConstraintLayout reportLayout, @NonNull AppCompatRadioButton reportRadioButton) {
    this.rootView = rootView;
    this.inputEditTextView = inputEditTextView;
    this.lineView = lineView;
    this.reportLayout = reportLayout;
    this.reportRadioButton = reportRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReportInputItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReportInputItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching happens afterwards
    // through addView. attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_report_input_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReportInputItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.inputEditTextView;
      AppCompatEditText inputEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (inputEditTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The cast sits between the lookups. A root of the wrong type throws ClassCastException only
      // once inputEditTextView and lineView have been found, before reportRadioButton is checked.
      ConstraintLayout reportLayout = (ConstraintLayout) rootView;

      id = R.id.reportRadioButton;
      AppCompatRadioButton reportRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (reportRadioButton == null) {
        break missingId;
      }

      return new CommentReportInputItemViewHolderBinding((ConstraintLayout) rootView,
          inputEditTextView, lineView, reportLayout, reportRadioButton);
    }
    // id still holds the last lookup tried. For example, a layout that lacks only
    // reportRadioButton produces a message naming reportRadioButton, because both earlier lookups
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

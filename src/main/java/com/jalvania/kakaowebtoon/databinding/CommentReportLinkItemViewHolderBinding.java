/*
 * Connects the report row that pairs a radio button with description and "more" text views to
 * typed fields. bind searches under the root for reportDescriptionTextView, reportMoreTextView and
 * reportRadioButton, in that order. It casts the root to ConstraintLayout for both rootView and
 * reportLayout, then builds the binding through the private constructor. Both inflate overloads
 * finish in bind. Any missing child stops the process with a NullPointerException that carries its
 * resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReportLinkItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView reportDescriptionTextView;

  /**
   * Not found by id: this holds the root view itself, which bind casts.
   */
  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final AppCompatTextView reportMoreTextView;

  @NonNull
  public final AppCompatRadioButton reportRadioButton;

  private CommentReportLinkItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView reportDescriptionTextView,
      @NonNull ConstraintLayout reportLayout, @NonNull AppCompatTextView reportMoreTextView,
      @NonNull AppCompatRadioButton reportRadioButton) {
    this.rootView = rootView;
    this.reportDescriptionTextView = reportDescriptionTextView;
    this.reportLayout = reportLayout;
    this.reportMoreTextView = reportMoreTextView;
    this.reportRadioButton = reportRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReportLinkItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReportLinkItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the view, so parent only shapes the root's layout params. The
    // manual addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.comment_report_link_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReportLinkItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // A failed lookup leaves this block through break and reaches the throw. A full set of views
    // returns from inside the block, so the throw cannot run after success.
    missingId: {
      id = R.id.reportDescriptionTextView;
      AppCompatTextView reportDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportDescriptionTextView == null) {
        break missingId;
      }

      // The root's type is checked here, after reportDescriptionTextView is found and before the
      // other two lookups. A root that is not a ConstraintLayout throws ClassCastException at this
      // point.
      ConstraintLayout reportLayout = (ConstraintLayout) rootView;

      id = R.id.reportMoreTextView;
      AppCompatTextView reportMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportMoreTextView == null) {
        break missingId;
      }

      id = R.id.reportRadioButton;
      AppCompatRadioButton reportRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (reportRadioButton == null) {
        break missingId;
      }

      return new CommentReportLinkItemViewHolderBinding((ConstraintLayout) rootView,
          reportDescriptionTextView, reportLayout, reportMoreTextView, reportRadioButton);
    }
    // Only the first missing id is reported. If reportMoreTextView and reportRadioButton are both
    // absent, the message names reportMoreTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

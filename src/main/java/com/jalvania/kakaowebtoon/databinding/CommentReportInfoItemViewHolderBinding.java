/*
 * Connects the report info row layout to its two children, infoTextView and lineView, and to the
 * root ConstraintLayout, which also serves as reportInfoLayout. inflate builds the view tree and
 * always passes it to bind. bind checks the children in order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReportInfoItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView infoTextView;

  @NonNull
  public final View lineView;

  /**
   * The same object as the root view; bind fills it with a cast rather than a search.
   */
  @NonNull
  public final ConstraintLayout reportInfoLayout;

  private CommentReportInfoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView infoTextView, @NonNull View lineView,
      @NonNull ConstraintLayout reportInfoLayout) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
    this.lineView = lineView;
    this.reportInfoLayout = reportInfoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReportInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReportInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below, so here the parent only supplies layout params. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.comment_report_info_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReportInfoItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.infoTextView;
      AppCompatTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The cast runs only after both children are found. A root of another type that still has
      // both children throws ClassCastException instead of the missing-view error.
      ConstraintLayout reportInfoLayout = (ConstraintLayout) rootView;

      return new CommentReportInfoItemViewHolderBinding((ConstraintLayout) rootView, infoTextView,
          lineView, reportInfoLayout);
    }
    // If infoTextView is missing, lineView is never checked, so only one missing id is reported
    // even when both views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the simplest report row: a root ConstraintLayout, exposed again as reportLayout, that
 * must hold a reportRadioButton. inflate builds the view tree and passes it to bind. bind performs
 * the single lookup and throws a NullPointerException with the button's resource name if the
 * button is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReportRadioItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view under a second name; bind assigns it through a cast.
   */
  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final AppCompatRadioButton reportRadioButton;

  private CommentReportRadioItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout reportLayout,
      @NonNull AppCompatRadioButton reportRadioButton) {
    this.rootView = rootView;
    this.reportLayout = reportLayout;
    this.reportRadioButton = reportRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReportRadioItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReportRadioItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_report_radio_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReportRadioItemViewHolderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // The cast comes first here, so a root of the wrong type fails with ClassCastException
      // before any lookup, while id is still unassigned. The only break happens after id is set,
      // which lets the throw below read it.
      ConstraintLayout reportLayout = (ConstraintLayout) rootView;

      id = R.id.reportRadioButton;
      AppCompatRadioButton reportRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (reportRadioButton == null) {
        break missingId;
      }

      return new CommentReportRadioItemViewHolderBinding((ConstraintLayout) rootView, reportLayout,
          reportRadioButton);
    }
    // This can only name reportRadioButton, the one id this method looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the comment report screen's layout to typed fields. inflate turns the layout resource
 * into a view tree and always hands it to bind. bind looks up each required child by id and passes
 * them to the private constructor, so every field is set once an instance exists. The root must be
 * a ConstraintLayout and also serves as containerLayout. bind stops at the first lookup that fails
 * and throws a NullPointerException naming that id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CommentReportFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as containerLayout, because bind passes the root view
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * Not a separate child: bind fills this with the root view itself, so changes made through it
   * apply to the whole screen's root.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final AppCompatButton reportButton;

  @NonNull
  public final AppCompatTextView reportListNoDataTextView;

  @NonNull
  public final RecyclerView reportListRecyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Reached only from bind, after every lookup has succeeded; it just stores the references it is
   * given.
   */
  private CommentReportFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull View maskView,
      @NonNull AppCompatButton reportButton, @NonNull AppCompatTextView reportListNoDataTextView,
      @NonNull RecyclerView reportListRecyclerView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.headerLayout = headerLayout;
    this.maskView = maskView;
    this.reportButton = reportButton;
    this.reportListNoDataTextView = reportListNoDataTextView;
    this.reportListRecyclerView = reportListRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params, so the
    // root's layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params for the root, and
    // attaching is then done by hand below. When attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.comment_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentReportFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw that follows it, while
    // success returns from inside the block. The code after the block therefore runs only on
    // failure.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only after backButton has been found.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.reportButton;
      AppCompatButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.reportListNoDataTextView;
      AppCompatTextView reportListNoDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportListNoDataTextView == null) {
        break missingId;
      }

      id = R.id.reportListRecyclerView;
      RecyclerView reportListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reportListRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CommentReportFragmentBinding((ConstraintLayout) rootView, backButton,
          containerLayout, headerLayout, maskView, reportButton, reportListNoDataTextView,
          reportListRecyclerView, titleTextView);
    }
    // getResourceName turns the id into its full resource name for the message. Lookups run in a
    // fixed order, so if headerLayout and maskView are both missing, only headerLayout is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

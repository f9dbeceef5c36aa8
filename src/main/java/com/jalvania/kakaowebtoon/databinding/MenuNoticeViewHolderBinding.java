/*
 * Binds the notice row layout, whose root ConstraintLayout is also exposed as a named field next
 * to the date and title text views. bind takes that named container straight from the root instead
 * of searching for it, then looks up the two text views. Both inflate overloads end in bind, and a
 * missing text view stops construction with its id in the message.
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

public final class MenuNoticeViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout noticeContentConstraintLayout;

  @NonNull
  public final AppCompatTextView noticeContentDateTextView;

  @NonNull
  public final AppCompatTextView noticeContentTitleTextView;

  private MenuNoticeViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noticeContentConstraintLayout,
      @NonNull AppCompatTextView noticeContentDateTextView,
      @NonNull AppCompatTextView noticeContentTitleTextView) {
    this.rootView = rootView;
    this.noticeContentConstraintLayout = noticeContentConstraintLayout;
    this.noticeContentDateTextView = noticeContentDateTextView;
    this.noticeContentTitleTextView = noticeContentTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNoticeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuNoticeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is unattached; attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.menu_notice_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuNoticeViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // findChildViewById searches only descendants, so the root's own view is taken by casting. A
      // root that is not a ConstraintLayout throws ClassCastException here, before any lookup
      // runs.
      ConstraintLayout noticeContentConstraintLayout = (ConstraintLayout) rootView;

      // If this lookup fails, id names the date view and the title lookup never runs.
      id = R.id.noticeContentDateTextView;
      AppCompatTextView noticeContentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentDateTextView == null) {
        break missingId;
      }

      id = R.id.noticeContentTitleTextView;
      AppCompatTextView noticeContentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeContentTitleTextView == null) {
        break missingId;
      }

      return new MenuNoticeViewHolderBinding((ConstraintLayout) rootView,
          noticeContentConstraintLayout, noticeContentDateTextView, noticeContentTitleTextView);
    }
    // Reached only through a break, so id is one of the two text view ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

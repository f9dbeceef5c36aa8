/*
 * Binds the views of the event_bottom_item_view_holder layout into one object whose public fields
 * are typed and non-null, so callers reach each child without looking it up themselves. Either
 * inflate overload inflates the layout and hands the root to bind. bind looks up every required
 * child by id and builds the instance through the private constructor, and it can also be called
 * directly on a view already inflated from this layout. A missing child stops binding with a
 * NullPointerException that names its id, so any binding that is returned has every field set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventBottomItemViewHolderBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as bottomContainerLayout, because bind uses the root
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainerLayout;

  @NonNull
  public final Guideline guidelineLeftPadding;

  @NonNull
  public final Guideline guidelineRightPadding;

  @NonNull
  public final AppCompatTextView joinDateTextView;

  @NonNull
  public final AppCompatTextView joinDateTitleTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final AppCompatTextView noticeTitleTextView;

  @NonNull
  public final AppCompatTextView rewordTextView;

  @NonNull
  public final AppCompatTextView rewordTitleTextView;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private EventBottomItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainerLayout, @NonNull Guideline guidelineLeftPadding,
      @NonNull Guideline guidelineRightPadding, @NonNull AppCompatTextView joinDateTextView,
      @NonNull AppCompatTextView joinDateTitleTextView, @NonNull View lineView,
      @NonNull LinearLayout noticeLayout, @NonNull AppCompatTextView noticeTitleTextView,
      @NonNull AppCompatTextView rewordTextView, @NonNull AppCompatTextView rewordTitleTextView) {
    this.rootView = rootView;
    this.bottomContainerLayout = bottomContainerLayout;
    this.guidelineLeftPadding = guidelineLeftPadding;
    this.guidelineRightPadding = guidelineRightPadding;
    this.joinDateTextView = joinDateTextView;
    this.joinDateTitleTextView = joinDateTitleTextView;
    this.lineView = lineView;
    this.noticeLayout = noticeLayout;
    this.noticeTitleTextView = noticeTitleTextView;
    this.rewordTextView = rewordTextView;
    this.rewordTitleTextView = rewordTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventBottomItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater has no parent from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventBottomItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and added below by hand, so bind
    // receives the inflated root and not the parent; passing parent still lets the inflater build
    // matching layout params. A true attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.event_bottom_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventBottomItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so a break out of this labeled block leaves id naming
    // the missing child. Lookups run in the order written: if both lineView and noticeLayout were
    // absent, the break would happen at lineView and only that id would be reported.
    missingId: {
      // The root itself serves as bottomContainerLayout; this cast throws ClassCastException if
      // the view passed in is not a ConstraintLayout.
      ConstraintLayout bottomContainerLayout = (ConstraintLayout) rootView;

      id = R.id.guidelineLeftPadding;
      // findChildViewById searches the root's descendants. Its result is cast to the declared
      // local type, so a child with the right id but another class fails with ClassCastException
      // rather than being reported as missing.
      Guideline guidelineLeftPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeftPadding == null) {
        break missingId;
      }

      id = R.id.guidelineRightPadding;
      Guideline guidelineRightPadding = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRightPadding == null) {
        break missingId;
      }

      id = R.id.joinDateTextView;
      AppCompatTextView joinDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinDateTextView == null) {
        break missingId;
      }

      id = R.id.joinDateTitleTextView;
      AppCompatTextView joinDateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (joinDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      LinearLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeTitleTextView;
      AppCompatTextView noticeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitleTextView == null) {
        break missingId;
      }

      id = R.id.rewordTextView;
      AppCompatTextView rewordTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewordTextView == null) {
        break missingId;
      }

      id = R.id.rewordTitleTextView;
      AppCompatTextView rewordTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rewordTitleTextView == null) {
        break missingId;
      }

      return new EventBottomItemViewHolderBinding((ConstraintLayout) rootView,
          bottomContainerLayout, guidelineLeftPadding, guidelineRightPadding, joinDateTextView,
          joinDateTitleTextView, lineView, noticeLayout, noticeTitleTextView, rewordTextView,
          rewordTitleTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id left in id into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

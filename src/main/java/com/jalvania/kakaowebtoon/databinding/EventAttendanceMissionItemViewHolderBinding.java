/*
 * Wraps the event_attendance_mission_item_view_holder layout, exposing seven looked-up children
 * and the root ConstraintLayout as final fields. inflate builds the tree and delegates to bind,
 * which resolves the children in order and stops at the first missing one. Otherwise bind hands
 * everything to the private constructor. Unlike the other fields, missionContainerLayout is not
 * searched for by id: it is the root view itself, so missionContainerLayout and getRoot() return
 * the same object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventAttendanceMissionItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView missionBackgroundImageView;

  @NonNull
  public final AppCompatTextView missionButtonTextView;

  @NonNull
  public final AppCompatImageView missionCompletedImageView;

  @NonNull
  public final ConstraintLayout missionContainerLayout;

  @NonNull
  public final View missionLayoutView;

  @NonNull
  public final AppCompatTextView missionTextView;

  /**
   * bind passes the same view as both rootView and missionContainerLayout, so changes made through
   * either field affect one view.
   */
  private EventAttendanceMissionItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView missionBackgroundImageView,
      @NonNull AppCompatTextView missionButtonTextView,
      @NonNull AppCompatImageView missionCompletedImageView,
      @NonNull ConstraintLayout missionContainerLayout, @NonNull View missionLayoutView,
      @NonNull AppCompatTextView missionTextView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.descriptionTextView = descriptionTextView;
    this.missionBackgroundImageView = missionBackgroundImageView;
    this.missionButtonTextView = missionButtonTextView;
    this.missionCompletedImageView = missionCompletedImageView;
    this.missionContainerLayout = missionContainerLayout;
    this.missionLayoutView = missionLayoutView;
    this.missionTextView = missionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventAttendanceMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached root: there is no parent to supply layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventAttendanceMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The addView below does it only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.event_attendance_mission_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventAttendanceMissionItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // Lookups run in this order and id tracks the current one. If bottomLineView is missing, the
      // exception names it even when later views are missing too.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.missionBackgroundImageView;
      AppCompatImageView missionBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (missionBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.missionButtonTextView;
      AppCompatTextView missionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionButtonTextView == null) {
        break missingId;
      }

      id = R.id.missionCompletedImageView;
      AppCompatImageView missionCompletedImageView = ViewBindings.findChildViewById(rootView, id);
      if (missionCompletedImageView == null) {
        break missingId;
      }

      // This view is taken from rootView by a cast rather than by id lookup, so it has no null
      // check and no missing-id path. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout missionContainerLayout = (ConstraintLayout) rootView;

      id = R.id.missionLayoutView;
      View missionLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (missionLayoutView == null) {
        break missingId;
      }

      id = R.id.missionTextView;
      AppCompatTextView missionTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionTextView == null) {
        break missingId;
      }

      // The root argument repeats the same cast, so the rootView field and missionContainerLayout
      // point at one view.
      return new EventAttendanceMissionItemViewHolderBinding((ConstraintLayout) rootView,
          bottomLineView, descriptionTextView, missionBackgroundImageView, missionButtonTextView,
          missionCompletedImageView, missionContainerLayout, missionLayoutView, missionTextView);
    }
    // Reached only by a break, when id holds the last id assigned. For example, it holds
    // R.id.missionLayoutView if that lookup returned null after the earlier five succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

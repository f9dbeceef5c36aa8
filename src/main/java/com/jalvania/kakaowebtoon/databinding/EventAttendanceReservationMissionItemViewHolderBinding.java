/*
 * Wraps the event_attendance_reservation_mission_item_view_holder layout, giving typed, non-null
 * access to seven children and the root ConstraintLayout. Both inflate overloads end in bind. bind
 * finds each child by id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. bottomLineView and contentReservationLayout are typed as plain View,
 * so only View methods are available on them without a cast.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventAttendanceReservationMissionItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View contentReservationLayout;

  @NonNull
  public final AppCompatTextView missionTextView;

  @NonNull
  public final AppCompatTextView missionTextViewButton;

  @NonNull
  public final AppCompatTextView moduleDescriptionTextView;

  @NonNull
  public final AppCompatTextView moduleTitleTextView;

  /**
   * A Space draws nothing and only takes up room in the layout, so this field is mainly useful for
   * changing its size or visibility.
   */
  @NonNull
  public final Space topSpace;

  /**
   * Assigns references only. Non-null values are guaranteed because bind, the sole caller, throws
   * before reaching here if any lookup failed.
   */
  private EventAttendanceReservationMissionItemViewHolderBinding(
      @NonNull ConstraintLayout rootView, @NonNull View bottomLineView,
      @NonNull View contentReservationLayout, @NonNull AppCompatTextView missionTextView,
      @NonNull AppCompatTextView missionTextViewButton,
      @NonNull AppCompatTextView moduleDescriptionTextView,
      @NonNull AppCompatTextView moduleTitleTextView, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.contentReservationLayout = contentReservationLayout;
    this.missionTextView = missionTextView;
    this.missionTextViewButton = missionTextViewButton;
    this.moduleDescriptionTextView = moduleDescriptionTextView;
    this.moduleTitleTextView = moduleTitleTextView;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventAttendanceReservationMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no parent-derived layout params are applied and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventAttendanceReservationMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. The addView below does, only when attachToParent is
    // true, so a non-null parent is required in that case.
    View root = inflater.inflate(R.layout.event_attendance_reservation_mission_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventAttendanceReservationMissionItemViewHolderBinding bind(
      @NonNull View rootView) {
    // Looks up each required child; the first missing id is reported below.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it naming the failed view. If
      // topSpace is the only missing id, all six earlier lookups succeed and R.id.topSpace is the
      // name reported.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.contentReservationLayout;
      View contentReservationLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentReservationLayout == null) {
        break missingId;
      }

      id = R.id.missionTextView;
      AppCompatTextView missionTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionTextView == null) {
        break missingId;
      }

      id = R.id.missionTextViewButton;
      AppCompatTextView missionTextViewButton = ViewBindings.findChildViewById(rootView, id);
      if (missionTextViewButton == null) {
        break missingId;
      }

      id = R.id.moduleDescriptionTextView;
      AppCompatTextView moduleDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.moduleTitleTextView;
      AppCompatTextView moduleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitleTextView == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // This return is reached only after every lookup succeeded. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new EventAttendanceReservationMissionItemViewHolderBinding((ConstraintLayout) rootView,
          bottomLineView, contentReservationLayout, missionTextView, missionTextViewButton,
          moduleDescriptionTextView, moduleTitleTextView, topSpace);
    }
    // Converts the numeric id into its full resource name for the message. It is reached only
    // through a break, since success returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the event_content_reservation_mission_item_view_holder layout, a ConstraintLayout root
 * with six required children, into one object of typed fields. The root also appears as
 * contentContainer. The inflate overloads create the view tree and pass its root to bind. bind
 * resolves every child by id in a fixed order and either returns a complete instance or throws a
 * NullPointerException naming the first id missing.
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

public final class EventContentReservationMissionItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  /**
   * The same object as rootView, because bind uses the root view for it.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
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
   * Private; bind is its only caller. Its parameter order must stay matched to bind's argument
   * list, since several parameters share a type.
   */
  private EventContentReservationMissionItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull ConstraintLayout contentContainer,
      @NonNull View contentReservationLayout, @NonNull AppCompatTextView missionTextView,
      @NonNull AppCompatTextView missionTextViewButton,
      @NonNull AppCompatTextView moduleDescriptionTextView,
      @NonNull AppCompatTextView moduleTitleTextView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.contentContainer = contentContainer;
    this.contentReservationLayout = contentReservationLayout;
    this.missionTextView = missionTextView;
    this.missionTextViewButton = missionTextViewButton;
    this.moduleDescriptionTextView = moduleDescriptionTextView;
    this.moduleTitleTextView = moduleTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventContentReservationMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventContentReservationMissionItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the item root, not the parent, is returned for
    // bind; addView attaches it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.event_content_reservation_mission_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventContentReservationMissionItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so a break from this labeled block leaves id naming the
    // missing child reported below.
    missingId: {
      // bottomLineView is looked up before the root is cast, so a missing bottomLineView is
      // reported as a NullPointerException even when the root is not a ConstraintLayout.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this check comes after
      // bottomLineView has been found.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = R.id.contentReservationLayout;
      // findChildViewById searches the root's descendants. Typed locals cast the result, so an id
      // used by a view of another class fails with ClassCastException.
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

      return new EventContentReservationMissionItemViewHolderBinding((ConstraintLayout) rootView,
          bottomLineView, contentContainer, contentReservationLayout, missionTextView,
          missionTextViewButton, moduleDescriptionTextView, moduleTitleTextView);
    }
    // Reached only through a break; the recorded id is turned into a resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

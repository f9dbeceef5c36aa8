/*
 * Binds the event_notification_item_view_holder layout to eleven public view fields, one of which
 * is the ConstraintLayout root itself. The views form two groups, push and night push, each with a
 * layout, a text view and a round button; the night push group also has a description. Alongside
 * these sit a notification title text, a notification description text and a bottom line. inflate
 * produces the tree and calls bind, which resolves every child by id in alphabetical field order
 * and reuses the root as notificationLayout. It returns a fully populated binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventNotificationItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final AppCompatTextView nightPushDescriptionTextView;

  /**
   * Holds a child ConstraintLayout found by id, unlike notificationLayout, which is the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout nightPushLayout;

  @NonNull
  public final AppCompatButton nightPushRoundButton;

  @NonNull
  public final AppCompatTextView nightPushTextView;

  @NonNull
  public final AppCompatTextView notificationDescriptionTextView;

  /**
   * Set from the root cast in bind, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout notificationLayout;

  @NonNull
  public final AppCompatTextView notificationTitleTextView;

  @NonNull
  public final ConstraintLayout pushLayout;

  @NonNull
  public final AppCompatButton pushRoundButton;

  @NonNull
  public final AppCompatTextView pushTextView;

  /**
   * Private: instances come only from bind, which has already checked every looked-up argument for
   * null.
   */
  private EventNotificationItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull AppCompatTextView nightPushDescriptionTextView,
      @NonNull ConstraintLayout nightPushLayout, @NonNull AppCompatButton nightPushRoundButton,
      @NonNull AppCompatTextView nightPushTextView,
      @NonNull AppCompatTextView notificationDescriptionTextView,
      @NonNull ConstraintLayout notificationLayout,
      @NonNull AppCompatTextView notificationTitleTextView, @NonNull ConstraintLayout pushLayout,
      @NonNull AppCompatButton pushRoundButton, @NonNull AppCompatTextView pushTextView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.nightPushDescriptionTextView = nightPushDescriptionTextView;
    this.nightPushLayout = nightPushLayout;
    this.nightPushRoundButton = nightPushRoundButton;
    this.nightPushTextView = nightPushTextView;
    this.notificationDescriptionTextView = notificationDescriptionTextView;
    this.notificationLayout = notificationLayout;
    this.notificationTitleTextView = notificationTitleTextView;
    this.pushLayout = pushLayout;
    this.pushRoundButton = pushRoundButton;
    this.pushTextView = pushTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventNotificationItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventNotificationItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so parent only contributes layout params.
    // The branch below attaches by hand, so attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.event_notification_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventNotificationItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Each lookup stores its id before searching, so when a check breaks out, id still names the
      // view that failed. For example, with pushLayout and pushTextView both absent, the walk
      // passes the seven earlier lookups and reports pushLayout.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.nightPushDescriptionTextView;
      AppCompatTextView nightPushDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (nightPushDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.nightPushLayout;
      ConstraintLayout nightPushLayout = ViewBindings.findChildViewById(rootView, id);
      if (nightPushLayout == null) {
        break missingId;
      }

      id = R.id.nightPushRoundButton;
      AppCompatButton nightPushRoundButton = ViewBindings.findChildViewById(rootView, id);
      if (nightPushRoundButton == null) {
        break missingId;
      }

      id = R.id.nightPushTextView;
      AppCompatTextView nightPushTextView = ViewBindings.findChildViewById(rootView, id);
      if (nightPushTextView == null) {
        break missingId;
      }

      id = R.id.notificationDescriptionTextView;
      AppCompatTextView notificationDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescriptionTextView == null) {
        break missingId;
      }

      // This is the root, not a child, so there is no null check; a root that is not a
      // ConstraintLayout fails with a ClassCastException before the remaining lookups run.
      ConstraintLayout notificationLayout = (ConstraintLayout) rootView;

      id = R.id.notificationTitleTextView;
      AppCompatTextView notificationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      id = R.id.pushLayout;
      ConstraintLayout pushLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushLayout == null) {
        break missingId;
      }

      id = R.id.pushRoundButton;
      AppCompatButton pushRoundButton = ViewBindings.findChildViewById(rootView, id);
      if (pushRoundButton == null) {
        break missingId;
      }

      id = R.id.pushTextView;
      AppCompatTextView pushTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is passed twice, once as rootView
      // and once as notificationLayout.
      return new EventNotificationItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          nightPushDescriptionTextView, nightPushLayout, nightPushRoundButton, nightPushTextView,
          notificationDescriptionTextView, notificationLayout, notificationTitleTextView,
          pushLayout, pushRoundButton, pushTextView);
    }
    // Reached only through a break; getResourceName converts the int id to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the event_button_item_view_holder layout, a ConstraintLayout root with five required
 * children, into an object with typed fields. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up each child by id and throws a NullPointerException naming the
 * first one missing, so a binding it returns never has a null field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class EventButtonItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View missionButtonLayout;

  @NonNull
  public final AppCompatImageView missionCompletedImageView;

  @NonNull
  public final AppCompatTextView missionTextView;

  @NonNull
  public final Space topSpace;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private EventButtonItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull View missionButtonLayout,
      @NonNull AppCompatImageView missionCompletedImageView,
      @NonNull AppCompatTextView missionTextView, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.missionButtonLayout = missionButtonLayout;
    this.missionCompletedImageView = missionCompletedImageView;
    this.missionTextView = missionTextView;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventButtonItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a parent and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventButtonItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the item root, which bind needs;
    // attaching, when asked, happens through addView. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.event_button_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventButtonItemViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the lookup in progress, so after a break it names the missing child. With
    // several children missing, only the first in this order is reported; for example,
    // bottomLineView is named before topSpace.
    missingId: {
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.missionButtonLayout;
      View missionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionButtonLayout == null) {
        break missingId;
      }

      id = R.id.missionCompletedImageView;
      AppCompatImageView missionCompletedImageView = ViewBindings.findChildViewById(rootView, id);
      if (missionCompletedImageView == null) {
        break missingId;
      }

      id = R.id.missionTextView;
      AppCompatTextView missionTextView = ViewBindings.findChildViewById(rootView, id);
      if (missionTextView == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // In this class the root is cast only here, after every lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException only once all children have been found.
      return new EventButtonItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          missionButtonLayout, missionCompletedImageView, missionTextView, topSpace);
    }
    // Reached only after a break; the id recorded at that break is turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

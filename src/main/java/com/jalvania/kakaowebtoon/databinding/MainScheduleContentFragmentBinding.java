/*
 * Wraps the inflated view tree of the schedule content layout, whose root is a ConstraintLayout,
 * and exposes its schedule navigation tab view and FrameLayout container as typed fields. Both
 * inflate overloads inflate the layout and then call bind. Callers holding an existing view call
 * bind directly. bind resolves each required child by ID in turn and either returns a ready
 * instance or throws naming the first absent view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScheduleNavigationTabView;

public final class MainScheduleContentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScheduleNavigationTabView navigationTabView;

  @NonNull
  public final FrameLayout scheduleContainer;

  private MainScheduleContentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScheduleNavigationTabView navigationTabView,
      @NonNull FrameLayout scheduleContainer) {
    this.rootView = rootView;
    this.navigationTabView = navigationTabView;
    this.scheduleContainer = scheduleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root comes back detached and its XML
    // layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Attaching is done separately by addView, only on request, and bind therefore
    // always receives the layout root.
    View root = inflater.inflate(R.layout.main_schedule_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleContentFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id holding the first
    // child that was not found. If both children are missing, the message names navigationTabView.
    missingId: {
      id = R.id.navigationTabView;
      ScheduleNavigationTabView navigationTabView = ViewBindings.findChildViewById(rootView, id);
      if (navigationTabView == null) {
        break missingId;
      }

      id = R.id.scheduleContainer;
      FrameLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with any other root type fails with
      // ClassCastException even when both children exist.
      return new MainScheduleContentFragmentBinding((ConstraintLayout) rootView, navigationTabView,
          scheduleContainer);
    }
    // Converts the numeric ID into its resource name so the exception message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

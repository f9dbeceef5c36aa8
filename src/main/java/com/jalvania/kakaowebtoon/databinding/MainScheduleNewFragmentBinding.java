/*
 * Wraps the new-schedule fragment layout. It exposes the root ConstraintLayout, a second field
 * pointing at that same root, and a ScrollHelperRecyclerView found by ID. Both inflate overloads
 * route through bind. bind takes the root as the container, searches for the recycler view, and
 * throws with the view's resource name if the recycler view is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleNewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ScrollHelperRecyclerView scheduleNewRecyclerView;

  private MainScheduleNewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout,
      @NonNull ScrollHelperRecyclerView scheduleNewRecyclerView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.scheduleNewRecyclerView = scheduleNewRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleNewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleNewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout root. It is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_schedule_new_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleNewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // containerLayout is the root itself and is cast before any lookup. A non-ConstraintLayout
      // root therefore fails with ClassCastException before the recycler view is checked, and this
      // field and getRoot() share one object.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // The recycler view is the only child found by ID, so it is the only view the missing-ID
      // path can report.
      id = R.id.scheduleNewRecyclerView;
      ScrollHelperRecyclerView scheduleNewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleNewRecyclerView == null) {
        break missingId;
      }

      return new MainScheduleNewFragmentBinding((ConstraintLayout) rootView, containerLayout,
          scheduleNewRecyclerView);
    }
    // id still holds the recycler view's ID here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

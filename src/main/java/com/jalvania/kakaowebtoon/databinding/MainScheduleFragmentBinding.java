/*
 * Wraps the schedule fragment layout, exposing a ScrollHelperRecyclerView found by ID and the root
 * ConstraintLayout under a second field name. The inflate overloads inflate the layout, optionally
 * add it to a parent, and hand the root to bind. bind checks the single required child and either
 * builds the binding or throws with the missing view's resource name.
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

public final class MainScheduleFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView scheduleRecyclerView;

  @NonNull
  public final ConstraintLayout subTabFilterContainsLayout;

  private MainScheduleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollHelperRecyclerView scheduleRecyclerView,
      @NonNull ConstraintLayout subTabFilterContainsLayout) {
    this.rootView = rootView;
    this.scheduleRecyclerView = scheduleRecyclerView;
    this.subTabFilterContainsLayout = subTabFilterContainsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root that bind expects. When
    // attachToParent is true, attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.main_schedule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Only the recycler view is looked up by ID, so it is the only view whose absence can reach
    // the exception below.
    missingId: {
      id = R.id.scheduleRecyclerView;
      ScrollHelperRecyclerView scheduleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRecyclerView == null) {
        break missingId;
      }

      // subTabFilterContainsLayout is not searched for. It is the root itself, cast to
      // ConstraintLayout, so this field and getRoot() return the same object.
      ConstraintLayout subTabFilterContainsLayout = (ConstraintLayout) rootView;

      return new MainScheduleFragmentBinding((ConstraintLayout) rootView, scheduleRecyclerView,
          subTabFilterContainsLayout);
    }
    // Reached only through the break above, where id still holds the recycler view's ID, so the
    // message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

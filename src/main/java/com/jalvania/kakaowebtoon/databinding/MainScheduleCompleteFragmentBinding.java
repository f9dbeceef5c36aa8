/*
 * Wraps a layout whose root is a CoordinatorLayout and whose one required child is a
 * ScrollHelperRecyclerView. Both inflate overloads pass the new root to bind, which returns a
 * binding if the list is found and otherwise throws, naming its id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleCompleteFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The only child exposed; bind never returns a binding with it null.
   */
  @NonNull
  public final ScrollHelperRecyclerView scheduleCompleteRecyclerView;

  private MainScheduleCompleteFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollHelperRecyclerView scheduleCompleteRecyclerView) {
    this.rootView = rootView;
    this.scheduleCompleteRecyclerView = scheduleCompleteRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the inflater never attaches, so bind receives the
   * inflated root, not the parent.
   */
  @NonNull
  public static MainScheduleCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_schedule_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleCompleteFragmentBinding bind(@NonNull View rootView) {
    // With a single lookup, id is always R.id.scheduleCompleteRecyclerView when the throw is
    // reached.
    int id;
    missingId: {
      id = R.id.scheduleCompleteRecyclerView;
      ScrollHelperRecyclerView scheduleCompleteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCompleteRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new MainScheduleCompleteFragmentBinding((CoordinatorLayout) rootView,
          scheduleCompleteRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

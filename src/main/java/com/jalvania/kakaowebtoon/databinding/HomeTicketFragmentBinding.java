/*
 * Binds a screen layout whose ConstraintLayout root holds one required RecyclerView. inflate
 * builds R.layout.home_ticket_fragment and passes it to bind. bind finds the RecyclerView by id
 * and stores it next to the root, or throws with the resource name when it is absent. Callers then
 * attach adapters and layout managers through homeTicketRecyclerView.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeTicketFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeTicketRecyclerView;

  private HomeTicketFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeTicketRecyclerView) {
    this.rootView = rootView;
    this.homeTicketRecyclerView = homeTicketRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false yields layout params that match parent without
    // adding the view; the view is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.home_ticket_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.homeTicketRecyclerView;
      // The RecyclerView is searched for under rootView, so a layout whose root carries this id
      // would not satisfy the lookup on its own.
      RecyclerView homeTicketRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (homeTicketRecyclerView == null) {
        break missingId;
      }

      return new HomeTicketFragmentBinding((ConstraintLayout) rootView, homeTicketRecyclerView);
    }
    // The id still holds R.id.homeTicketRecyclerView here, because the block has a single lookup
    // to fail on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a row layout with a ConstraintLayout root and a single required AppCompatButton. inflate
 * builds R.layout.home_ticket_list_item_top_view_holder and passes it to bind. bind finds the
 * button or throws with its resource name, then stores it next to the root for callers to attach
 * click handling.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeTicketListItemTopViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton ticketMoreButton;

  private HomeTicketListItemTopViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton ticketMoreButton) {
    this.rootView = rootView;
    this.ticketMoreButton = ticketMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketListItemTopViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketListItemTopViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater choose matching layout params;
    // adding the view is left to the check below.
    View root = inflater.inflate(R.layout.home_ticket_list_item_top_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketListItemTopViewHolderBinding bind(@NonNull View rootView) {
    // With only one required view, bind needs no labelled block, and a missing button throws right
    // away.
    int id = R.id.ticketMoreButton;
    AppCompatButton ticketMoreButton = ViewBindings.findChildViewById(rootView, id);
    if (ticketMoreButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the inflated root to be a ConstraintLayout; any other root type throws a
    // ClassCastException here.
    return new HomeTicketListItemTopViewHolderBinding((ConstraintLayout) rootView, ticketMoreButton);
  }
}

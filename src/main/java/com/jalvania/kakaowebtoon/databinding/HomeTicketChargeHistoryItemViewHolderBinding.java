/*
 * Holds typed references to the five child views of one charge history row, so callers reach them
 * without repeated id lookups. An instance comes either from inflate, which inflates
 * R.layout.home_ticket_charge_history_item_view_holder and passes the result to bind, or from bind
 * on a view that already exists. bind must find every listed child or it throws, so a constructed
 * object holds no null field. getRoot returns the ConstraintLayout that the lookups started from.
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

/**
 * The constructor is private, so the static inflate and bind methods are the only way to get an
 * instance.
 */
public final class HomeTicketChargeHistoryItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton chargeCancelButton;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView ticketStateTextView;

  @NonNull
  public final AppCompatTextView ticketTitleTextView;

  private HomeTicketChargeHistoryItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton chargeCancelButton, @NonNull AppCompatTextView dateTextView,
      @NonNull View lineView, @NonNull AppCompatTextView ticketStateTextView,
      @NonNull AppCompatTextView ticketTitleTextView) {
    this.rootView = rootView;
    this.chargeCancelButton = chargeCancelButton;
    this.dateTextView = dateTextView;
    this.lineView = lineView;
    this.ticketStateTextView = ticketStateTextView;
    this.ticketTitleTextView = ticketTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketChargeHistoryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketChargeHistoryItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets it build layout params that suit
    // that parent; the view is added separately, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.home_ticket_charge_history_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketChargeHistoryItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chargeCancelButton;
      // The lookup returns null when no view with this id is found under rootView, and the typed
      // local expects the found view to be of that class.
      AppCompatButton chargeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (chargeCancelButton == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ticketStateTextView;
      AppCompatTextView ticketStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketStateTextView == null) {
        break missingId;
      }

      id = R.id.ticketTitleTextView;
      AppCompatTextView ticketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new HomeTicketChargeHistoryItemViewHolderBinding((ConstraintLayout) rootView,
          chargeCancelButton, dateTextView, lineView, ticketStateTextView, ticketTitleTextView);
    }
    // Example: if only lineView is absent, id still holds R.id.lineView, so the message ends with
    // that id's resource name, and the two views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

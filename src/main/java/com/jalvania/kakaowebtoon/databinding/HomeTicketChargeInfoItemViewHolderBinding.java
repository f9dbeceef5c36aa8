/*
 * Binds the five child views of one charge info row to final fields: a cancel button, a date text,
 * a line view, a state text and a ticket text. inflate builds the view tree from
 * R.layout.home_ticket_charge_info_item_view_holder and passes it to bind. bind resolves each id
 * in field order and returns a new binding only when all five are found. A missing id ends the
 * lookups and raises an exception that names the resource.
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

public final class HomeTicketChargeInfoItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AppCompatTextView ticketStateTextView;

  @NonNull
  public final AppCompatTextView ticketTextView;

  private HomeTicketChargeInfoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatTextView dateTextView,
      @NonNull View lineView, @NonNull AppCompatTextView ticketStateTextView,
      @NonNull AppCompatTextView ticketTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dateTextView = dateTextView;
    this.lineView = lineView;
    this.ticketStateTextView = ticketStateTextView;
    this.ticketTextView = ticketTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketChargeInfoItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketChargeInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to shape layout params here; adding the view to parent happens
    // in the next step, and only on request.
    View root = inflater.inflate(R.layout.home_ticket_charge_info_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketChargeInfoItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      // Each step writes the current id before searching, so the code after the labelled block can
      // report exactly which lookup failed.
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.ticketTextView;
      AppCompatTextView ticketTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketTextView == null) {
        break missingId;
      }

      // Reaching this line means all five lookups returned non-null views; the root must also be a
      // ConstraintLayout for the cast to succeed.
      return new HomeTicketChargeInfoItemViewHolderBinding((ConstraintLayout) rootView,
          cancelButton, dateTextView, lineView, ticketStateTextView, ticketTextView);
    }
    // getResourceName turns the numeric id into its readable resource name, for example the entry
    // for R.id.ticketTextView when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

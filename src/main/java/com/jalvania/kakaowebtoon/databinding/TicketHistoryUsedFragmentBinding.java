/*
 * Holds typed references to the ticket_history_used_fragment layout: its ConstraintLayout root, a
 * text view and a RecyclerView. inflate builds the view tree and hands it to bind, and bind can
 * also be called on an existing tree. bind finds both children by id and returns a binding only if
 * neither is missing; otherwise it throws.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class TicketHistoryUsedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final RecyclerView ticketHistoryUsedRecyclerView;

  private TicketHistoryUsedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyTextView,
      @NonNull RecyclerView ticketHistoryUsedRecyclerView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.ticketHistoryUsedRecyclerView = ticketHistoryUsedRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent provide only layout parameters. The addView
    // below attaches when asked, so attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ticket_history_used_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryUsedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup and read only after the block. If
    // ticketHistoryUsedRecyclerView is absent, for instance, the break leaves id equal to its id,
    // and the message names that view rather than emptyTextView.
    missingId: {
      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryUsedRecyclerView;
      RecyclerView ticketHistoryUsedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryUsedRecyclerView == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass, so a root of another type throws
      // ClassCastException here.
      return new TicketHistoryUsedFragmentBinding((ConstraintLayout) rootView, emptyTextView,
          ticketHistoryUsedRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

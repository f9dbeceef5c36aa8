/*
 * Holds typed references to the views of the ticket_history_add_fragment layout: a
 * ConstraintLayout root, a text view and a RecyclerView. Callers either use inflate, which builds
 * the view tree and hands it to bind, or call bind on a tree they already have. bind looks up each
 * child by id and either returns a complete binding or throws, so a returned binding never holds a
 * null view.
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

public final class TicketHistoryAddFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final RecyclerView ticketHistoryAddRecyclerView;

  private TicketHistoryAddFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyTextView,
      @NonNull RecyclerView ticketHistoryAddRecyclerView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.ticketHistoryAddRecyclerView = ticketHistoryAddRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. The
    // addView below does any attaching, which means a true flag with a null parent fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.ticket_history_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryAddFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up. When a lookup returns null, break leaves the block
    // with that id still set, and the code after the block names the missing view. For example, a
    // layout lacking emptyTextView yields the message followed by that view's package:type/entry
    // name.
    missingId: {
      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryAddRecyclerView;
      RecyclerView ticketHistoryAddRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryAddRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of another type fails here
      // with a ClassCastException.
      return new TicketHistoryAddFragmentBinding((ConstraintLayout) rootView, emptyTextView,
          ticketHistoryAddRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list screen with a ConstraintLayout root that holds an AppCompatTextView and a
 * RecyclerView. inflate builds R.layout.home_ticket_history_used_fragment and passes it to bind.
 * bind looks up the text view first and then the list, and throws at the first one it cannot find.
 * Callers get both views so they can switch between the text and the list.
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

public final class HomeTicketHistoryUsedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final RecyclerView ticketHistoryUsedRecyclerView;

  private HomeTicketHistoryUsedFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static HomeTicketHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to size layout params correctly; the view is attached to
    // parent below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.home_ticket_history_used_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketHistoryUsedFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyTextView;
      // The text view is looked up first, so when both views are absent the error names
      // R.id.emptyTextView.
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.ticketHistoryUsedRecyclerView;
      RecyclerView ticketHistoryUsedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketHistoryUsedRecyclerView == null) {
        break missingId;
      }

      // Both lookups returned views at this point; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new HomeTicketHistoryUsedFragmentBinding((ConstraintLayout) rootView, emptyTextView,
          ticketHistoryUsedRecyclerView);
    }
    // getResourceName converts the id of the failed lookup into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

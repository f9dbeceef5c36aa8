/*
 * Binds a layout whose only exposed view is its root FrameLayout, published both through getRoot()
 * and as ticketHistoryActivityContainer. bind performs no id lookups, so it cannot report a
 * missing child.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class TicketHistoryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ticketHistoryActivityContainer;

  private TicketHistoryActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ticketHistoryActivityContainer) {
    this.rootView = rootView;
    this.ticketHistoryActivityContainer = ticketHistoryActivityContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind; attaching is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketHistoryActivityBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only failure bind reports before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same FrameLayout as rootView; a root of another type throws ClassCastException.
    FrameLayout ticketHistoryActivityContainer = (FrameLayout) rootView;

    return new TicketHistoryActivityBinding((FrameLayout) rootView, ticketHistoryActivityContainer);
  }
}

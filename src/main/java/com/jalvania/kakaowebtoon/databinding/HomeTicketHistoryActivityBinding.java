/*
 * Binds a layout made of a single FrameLayout that serves as both root and container. inflate
 * builds R.layout.home_ticket_history_activity and passes it to bind. No child lookups happen, so
 * bind can fail only on a null root or on a root that is not a FrameLayout.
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

public final class HomeTicketHistoryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ticketHistoryActivityContainer;

  private HomeTicketHistoryActivityBinding(@NonNull FrameLayout rootView,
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
  public static HomeTicketHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the check below.
    View root = inflater.inflate(R.layout.home_ticket_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketHistoryActivityBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the id lookups that the other bindings perform.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so ticketHistoryActivityContainer and rootView refer to
    // the same FrameLayout object.
    FrameLayout ticketHistoryActivityContainer = (FrameLayout) rootView;

    return new HomeTicketHistoryActivityBinding((FrameLayout) rootView,
        ticketHistoryActivityContainer);
  }
}

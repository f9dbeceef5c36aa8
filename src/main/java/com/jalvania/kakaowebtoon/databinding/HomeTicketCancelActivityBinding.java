/*
 * Binds the home_ticket_cancel_activity layout, whose FrameLayout root is also the only named
 * view, homeTicketCancelContainerLayout. Every inflate path ends in bind, which checks the root
 * for null, casts it once and stores it in both fields. With no id lookups, there is no
 * missing-view error.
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

public final class HomeTicketCancelActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homeTicketCancelContainerLayout;

  private HomeTicketCancelActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homeTicketCancelContainerLayout) {
    this.rootView = rootView;
    this.homeTicketCancelContainerLayout = homeTicketCancelContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketCancelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must place getRoot into a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketCancelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_ticket_cancel_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketCancelActivityBinding bind(@NonNull View rootView) {
    // Guard for a null root, failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here.
    FrameLayout homeTicketCancelContainerLayout = (FrameLayout) rootView;

    return new HomeTicketCancelActivityBinding((FrameLayout) rootView,
        homeTicketCancelContainerLayout);
  }
}

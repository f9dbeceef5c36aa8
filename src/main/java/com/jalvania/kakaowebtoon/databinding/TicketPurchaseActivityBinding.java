/*
 * Wraps the ticket_purchase_activity layout, whose root is a FrameLayout and which binds no child
 * views. bind only checks and casts the root, exposing it both as rootView and as
 * ticketPurchaseContainerLayout.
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

public final class TicketPurchaseActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout ticketPurchaseContainerLayout;

  private TicketPurchaseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout ticketPurchaseContainerLayout) {
    this.rootView = rootView;
    this.ticketPurchaseContainerLayout = ticketPurchaseContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPurchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView rather than the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ticket_purchase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPurchaseActivityBinding bind(@NonNull View rootView) {
    // With no children to find, there are no id lookups to fail. A null root is the only case
    // reported with a message, and a root that is not a FrameLayout throws ClassCastException at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout ticketPurchaseContainerLayout = (FrameLayout) rootView;

    return new TicketPurchaseActivityBinding((FrameLayout) rootView, ticketPurchaseContainerLayout
        );
  }
}

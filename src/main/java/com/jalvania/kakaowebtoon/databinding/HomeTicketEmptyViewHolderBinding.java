/*
 * Wraps a row layout that exposes no child views and keeps only its ConstraintLayout root. inflate
 * builds R.layout.home_ticket_empty_view_holder and passes it to bind, which needs no id lookups.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class HomeTicketEmptyViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HomeTicketEmptyViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTicketEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTicketEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes parent only for layout params; attaching the view is a separate step, done
    // only when the caller asks.
    View root = inflater.inflate(R.layout.home_ticket_empty_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTicketEmptyViewHolderBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check and the ConstraintLayout cast below are the
    // only failures bind can raise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeTicketEmptyViewHolderBinding((ConstraintLayout) rootView);
  }
}

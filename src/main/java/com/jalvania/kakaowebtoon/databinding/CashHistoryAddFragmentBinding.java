/*
 * Binds the cash_history_add_fragment layout, whose root is a RecyclerView, so the list is reached
 * as historyAddRecyclerView. Inflate creates the view and defers to bind, and bind can also wrap
 * an existing view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class CashHistoryAddFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView historyAddRecyclerView;

  private CashHistoryAddFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView historyAddRecyclerView) {
    this.rootView = rootView;
    this.historyAddRecyclerView = historyAddRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryAddFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryAddFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cash_history_add_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryAddFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root itself, so both fields point to one RecyclerView. Any other root type
    // throws ClassCastException.
    RecyclerView historyAddRecyclerView = (RecyclerView) rootView;

    return new CashHistoryAddFragmentBinding((RecyclerView) rootView, historyAddRecyclerView);
  }
}

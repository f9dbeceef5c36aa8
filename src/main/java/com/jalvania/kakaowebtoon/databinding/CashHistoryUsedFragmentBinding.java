/*
 * Binds the cash_history_used_fragment layout, whose root is a RecyclerView reached as
 * historyUsedRecyclerView. Inflate builds the view and calls bind, and bind can also wrap an
 * existing view.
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

public final class CashHistoryUsedFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView historyUsedRecyclerView;

  private CashHistoryUsedFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView historyUsedRecyclerView) {
    this.rootView = rootView;
    this.historyUsedRecyclerView = historyUsedRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryUsedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.cash_history_used_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryUsedFragmentBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root itself, so both fields refer to one object. A root that is not a
    // RecyclerView throws ClassCastException.
    RecyclerView historyUsedRecyclerView = (RecyclerView) rootView;

    return new CashHistoryUsedFragmentBinding((RecyclerView) rootView, historyUsedRecyclerView);
  }
}

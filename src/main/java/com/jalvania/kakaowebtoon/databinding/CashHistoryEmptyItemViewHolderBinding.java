/*
 * Binds the cash_history_empty_item_view_holder layout, a root ConstraintLayout with one required
 * text view. Inflate builds it from its layout resource and calls bind. Bind throws a
 * NullPointerException naming emptyTextView's resource if that child is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CashHistoryEmptyItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emptyTextView;

  private CashHistoryEmptyItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emptyTextView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashHistoryEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row is created detached and the caller must add it to a
    // view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashHistoryEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching below with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.cash_history_empty_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashHistoryEmptyItemViewHolderBinding bind(@NonNull View rootView) {
    // Looks up the required child; a missing id is reported.
    int id;
    // There is only one lookup, so a break always means id is R.id.emptyTextView.
    missingId: {
      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and any other root type throws ClassCastException.
      return new CashHistoryEmptyItemViewHolderBinding((ConstraintLayout) rootView, emptyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

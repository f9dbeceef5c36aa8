/*
 * Binds the main_top_no_data_item_view_holder layout, whose ConstraintLayout root is itself
 * exposed as noDataLayout alongside a text view. bind resolves the text view by id and throws
 * naming it if absent.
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

public final class MainTopNoDataItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noDataLayout;

  @NonNull
  public final AppCompatTextView noDataTextView;

  private MainTopNoDataItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noDataLayout, @NonNull AppCompatTextView noDataTextView) {
    this.rootView = rootView;
    this.noDataLayout = noDataLayout;
    this.noDataTextView = noDataTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTopNoDataItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTopNoDataItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. Attaching then happens by hand and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.main_top_no_data_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTopNoDataItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root fills noDataLayout without an id lookup, so when the root is not a
      // ConstraintLayout it is this cast that fails with ClassCastException, not a null check.
      ConstraintLayout noDataLayout = (ConstraintLayout) rootView;

      id = R.id.noDataTextView;
      AppCompatTextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      // rootView and noDataLayout are the same object here.
      return new MainTopNoDataItemViewHolderBinding((ConstraintLayout) rootView, noDataLayout, noDataTextView);
    }
    // id here can only be R.id.noDataTextView, the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a row layout whose FrameLayout root holds one text view with the id header_title, exposed
 * as headerTitle; inflate creates the row and bind resolves that single child or throws.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainGidamooHeaderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView headerTitle;

  private MainGidamooHeaderItemViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGidamooHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGidamooHeaderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row; attaching happens only through addView when
    // attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.main_gidamoo_header_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGidamooHeaderItemViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this one lookup can fail, so any missing-id error from this class names header_title.
      id = R.id.header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here rather than the missing-id
      // error.
      return new MainGidamooHeaderItemViewHolderBinding((FrameLayout) rootView, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

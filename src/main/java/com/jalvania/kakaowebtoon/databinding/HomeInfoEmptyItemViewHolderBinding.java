/*
 * Binds the empty item layout, which exposes no child views, only its ConstraintLayout root. bind
 * does no id lookups, so the only checks are the null test and the cast.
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

public final class HomeInfoEmptyItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private HomeInfoEmptyItemViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attached by hand if requested.
    View root = inflater.inflate(R.layout.home_info_empty_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoEmptyItemViewHolderBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so without this check a null root would be stored silently instead
    // of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeInfoEmptyItemViewHolderBinding((ConstraintLayout) rootView);
  }
}

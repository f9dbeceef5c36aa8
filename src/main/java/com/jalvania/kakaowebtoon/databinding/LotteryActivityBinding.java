/*
 * Binds the lottery activity layout. Its CoordinatorLayout root also serves as the fragment
 * container, so bind does no child lookups and has no missing id to report. inflate builds the
 * tree and passes it to bind.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class LotteryActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  private LotteryActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fragmentContainerLayout) {
    this.rootView = rootView;
    this.fragmentContainerLayout = fragmentContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LotteryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LotteryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lottery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LotteryActivityBinding bind(@NonNull View rootView) {
    // With no lookups to fail, the only checks are this null test and the cast below. The cast
    // throws a ClassCastException if the root is not a CoordinatorLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CoordinatorLayout fragmentContainerLayout = (CoordinatorLayout) rootView;

    // Both fields end up referring to the same view object.
    return new LotteryActivityBinding((CoordinatorLayout) rootView, fragmentContainerLayout);
  }
}

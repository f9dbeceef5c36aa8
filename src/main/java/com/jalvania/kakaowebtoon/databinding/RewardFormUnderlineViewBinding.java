/*
 * Wraps the reward_form_underline_view layout, whose top-level view is itself the underline, so
 * rootView and underlineView refer to the same View. No child lookups are made; bind only rejects
 * a null root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class RewardFormUnderlineViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View underlineView;

  private RewardFormUnderlineViewBinding(@NonNull View rootView, @NonNull View underlineView) {
    this.rootView = rootView;
    this.underlineView = underlineView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardFormUnderlineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardFormUnderlineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reward_form_underline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardFormUnderlineViewBinding bind(@NonNull View rootView) {
    // Without this check a null root would be stored in both fields, because nothing else in bind
    // dereferences it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's top view is the underline, so no search is needed and the same reference fills
    // both fields.
    View underlineView = rootView;

    return new RewardFormUnderlineViewBinding(rootView, underlineView);
  }
}

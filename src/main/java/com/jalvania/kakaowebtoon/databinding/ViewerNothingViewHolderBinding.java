/*
 * Wraps the ConstraintLayout root of the viewer_nothing_view_holder layout; no child views are
 * bound, so the binding only offers the root through getRoot. Both inflate overloads create the
 * view and hand it to bind, which also accepts an existing view.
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

@SuppressWarnings("checkstyle:JavadocType")
public final class ViewerNothingViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewerNothingViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerNothingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerNothingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept off so the inflater only derives layout params from parent. The optional
    // addView below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.viewer_nothing_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerNothingViewHolderBinding bind(@NonNull View rootView) {
    // Null throws with the message rootView. A root of another class throws ClassCastException at
    // the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewerNothingViewHolderBinding((ConstraintLayout) rootView);
  }
}

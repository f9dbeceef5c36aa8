/*
 * Binds a layout that has one required child, footerView, beneath a ConstraintLayout root. inflate
 * builds the view tree from the resource and hands it to bind, which either returns the binding or
 * throws when footerView is missing.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerVerticalFooterViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View footerView;

  private ViewerVerticalFooterViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View footerView) {
    this.rootView = rootView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below, and a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.viewer_vertical_footer_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalFooterViewHolderBinding bind(@NonNull View rootView) {
    // With only one id to check, the lookup throws directly instead of recording the failing id in
    // a local first.
    View footerView = ViewBindings.findChildViewById(rootView, R.id.footerView);
    if (footerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.footerView)));
    }

    // The cast throws ClassCastException when rootView is not a ConstraintLayout.
    return new ViewerVerticalFooterViewHolderBinding((ConstraintLayout) rootView, footerView);
  }
}

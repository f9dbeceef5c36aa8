/*
 * Wraps the page-end footer layout, whose binding exposes only its ConstraintLayout root and no
 * child views. inflate builds the layout and passes its root to bind, which casts it.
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

public final class ViewerPageEndFooterViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewerPageEndFooterViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndFooterViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the footer root that bind casts.
    View root = inflater.inflate(R.layout.viewer_page_end_footer_view_holder, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndFooterViewHolderBinding bind(@NonNull View rootView) {
    // bind looks up no children. Its only failures are a null root, reported as a
    // NullPointerException with the message rootView, and a root that is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewerPageEndFooterViewHolderBinding((ConstraintLayout) rootView);
  }
}

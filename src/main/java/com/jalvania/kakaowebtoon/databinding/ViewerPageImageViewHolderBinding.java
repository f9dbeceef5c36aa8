/*
 * Exposes just the ConstraintLayout root of the image page layout; with no child fields, bind
 * performs no id lookups. The inflate overloads inflate the resource, add the root to parent when
 * asked, and delegate to bind.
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

public final class ViewerPageImageViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewerPageImageViewHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageImageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageImageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_page_image_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageImageViewHolderBinding bind(@NonNull View rootView) {
    // Guards the one value the holder stores: a null argument would otherwise pass the cast and
    // leave getRoot() returning null despite its @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewerPageImageViewHolderBinding((ConstraintLayout) rootView);
  }
}

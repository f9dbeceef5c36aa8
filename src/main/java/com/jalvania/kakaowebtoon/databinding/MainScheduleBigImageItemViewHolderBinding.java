/*
 * Wraps a layout whose root is a ScrollableConstraintLayout and which holds one container, exposed
 * as its own CommonContentBigItemViewBinding rather than as a plain view. bind finds the container
 * view by id, binds it with that class and keeps only the resulting binding, so the container's
 * content is reached through contentContainerLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class MainScheduleBigImageItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  /**
   * Holds the nested binding built from the container view, not the view itself.
   */
  @NonNull
  public final CommonContentBigItemViewBinding contentContainerLayout;

  private MainScheduleBigImageItemViewHolderBinding(
      @NonNull ScrollableConstraintLayout rootView,
      @NonNull CommonContentBigItemViewBinding contentContainerLayout) {
    this.rootView = rootView;
    this.contentContainerLayout = contentContainerLayout;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleBigImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleBigImageItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_schedule_big_image_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleBigImageItemViewHolderBinding bind(@NonNull View rootView) {
    // id keeps the looked-up id so that a missing container can be named in the exception.
    int id;
    missingId: {
      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // Runs only after the container was found; any exception from the nested bind is not caught
      // here, so it reaches the caller as is rather than through the message below.
      CommonContentBigItemViewBinding binding_contentContainerLayout = CommonContentBigItemViewBinding.bind(contentContainerLayout);

      return new MainScheduleBigImageItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          binding_contentContainerLayout);
    }
    // Reached only when the container lookup failed, so the message always names that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

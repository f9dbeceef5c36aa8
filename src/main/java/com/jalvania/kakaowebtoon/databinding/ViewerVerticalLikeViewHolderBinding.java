/*
 * Binds a layout whose StatusBarConstraintLayout root holds one required ViewerThumbUpView.
 * viewerVerticalLikeLayout is not searched for: bind fills it with the root itself, so the binding
 * exposes the same object through both viewerVerticalLikeLayout and getRoot.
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
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ViewerThumbUpView;

public final class ViewerVerticalLikeViewHolderBinding implements ViewBinding {
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final ViewerThumbUpView thumbUpView;

  /**
   * Always the same object as rootView, because bind passes rootView for both arguments.
   */
  @NonNull
  public final StatusBarConstraintLayout viewerVerticalLikeLayout;

  private ViewerVerticalLikeViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull ViewerThumbUpView thumbUpView,
      @NonNull StatusBarConstraintLayout viewerVerticalLikeLayout) {
    this.rootView = rootView;
    this.thumbUpView = thumbUpView;
    this.viewerVerticalLikeLayout = viewerVerticalLikeLayout;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalLikeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalLikeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewer_vertical_like_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalLikeViewHolderBinding bind(@NonNull View rootView) {
    // Only one lookup can fail here, so after a break id can only hold R.id.thumbUpView.
    int id;
    missingId: {
      id = R.id.thumbUpView;
      ViewerThumbUpView thumbUpView = ViewBindings.findChildViewById(rootView, id);
      if (thumbUpView == null) {
        break missingId;
      }

      // The root fills this field instead of a lookup; findChildViewById searches only beneath
      // rootView, so it could not return the root.
      StatusBarConstraintLayout viewerVerticalLikeLayout = (StatusBarConstraintLayout) rootView;

      // Both casts throw ClassCastException if rootView is not a StatusBarConstraintLayout.
      return new ViewerVerticalLikeViewHolderBinding((StatusBarConstraintLayout) rootView,
          thumbUpView, viewerVerticalLikeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

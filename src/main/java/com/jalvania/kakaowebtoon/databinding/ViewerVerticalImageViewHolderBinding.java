/*
 * Binds a layout with a ConstraintLayout root that holds two required image views, a plain
 * ImageView and a ViewerImageView. The inflate overloads build the tree from the resource and
 * delegate to bind. bind resolves both children in order and either returns a binding or throws,
 * naming the first id it could not find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ViewerImageView;

public final class ViewerVerticalImageViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the framework ImageView, so the lookup accepts any ImageView subclass that carries
   * this id.
   */
  @NonNull
  public final ImageView viewerReloadImageView;

  @NonNull
  public final ViewerImageView viewerVerticalVhImageView;

  private ViewerVerticalImageViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView viewerReloadImageView,
      @NonNull ViewerImageView viewerVerticalVhImageView) {
    this.rootView = rootView;
    this.viewerReloadImageView = viewerReloadImageView;
    this.viewerVerticalVhImageView = viewerVerticalVhImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalImageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout params are left until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalImageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so that the layout root, not parent, reaches bind.
    // A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.viewer_vertical_image_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalImageViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search. If viewerReloadImageView is found but
    // viewerVerticalVhImageView is not, the second check breaks with id equal to
    // R.id.viewerVerticalVhImageView, and that name goes into the exception.
    missingId: {
      id = R.id.viewerReloadImageView;
      ImageView viewerReloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerReloadImageView == null) {
        break missingId;
      }

      id = R.id.viewerVerticalVhImageView;
      ViewerImageView viewerVerticalVhImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalVhImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ViewerVerticalImageViewHolderBinding((ConstraintLayout) rootView,
          viewerReloadImageView, viewerVerticalVhImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

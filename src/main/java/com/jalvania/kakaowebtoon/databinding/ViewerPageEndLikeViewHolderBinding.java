/*
 * Wraps one inflated layout in a holder that exposes its root and its thumb-up child as typed
 * final fields. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * the child by id and either returns the holder or throws, naming the absent id. bind also works
 * on a tree inflated elsewhere, as long as its root is a ConstraintLayout.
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
import com.obnevik.kakaowebtoon.customview.widget.ViewerThumbUpView;

public final class ViewerPageEndLikeViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewerThumbUpView thumbUpView;

  private ViewerPageEndLikeViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewerThumbUpView thumbUpView) {
    this.rootView = rootView;
    this.thumbUpView = thumbUpView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndLikeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndLikeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent's layout params apply to the root,
    // and inflate still returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.viewer_page_end_like_view_holder, parent, false);
    if (attachToParent) {
      // parent is nullable, so attachToParent true with a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndLikeViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    missingId: {
      id = R.id.thumbUpView;
      ViewerThumbUpView thumbUpView = ViewBindings.findChildViewById(rootView, id);
      if (thumbUpView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // though the child was found.
      return new ViewerPageEndLikeViewHolderBinding((ConstraintLayout) rootView, thumbUpView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search_activity layout: a CoordinatorLayout root holding a CoordinatorLayout named
 * fragmentContainerLayout and a StatusBarFrameLayout named previewContainer. inflate builds the
 * view tree, and bind resolves both children by id. bind returns the binding only when both exist;
 * otherwise it throws NullPointerException with the missing resource name.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;

public final class SearchActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found by id under the root, unlike rootView, which is the inflated top view itself.
   */
  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  private SearchActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fragmentContainerLayout,
      @NonNull StatusBarFrameLayout previewContainer) {
    this.rootView = rootView;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to addView, so bind always
    // receives this layout's root.
    View root = inflater.inflate(R.layout.search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragmentContainerLayout;
      // Resolved first. If it is missing, previewContainer is never looked up and the message
      // names fragmentContainerLayout.
      CoordinatorLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // CoordinatorLayout.
      return new SearchActivityBinding((CoordinatorLayout) rootView, fragmentContainerLayout,
          previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

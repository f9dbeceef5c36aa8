/*
 * Binds the views of a screen layout with a CoordinatorLayout root: a header view, a title text
 * view, a close button, a container layout and a preview container. inflate creates the layout and
 * passes its root to bind. bind finds the five children by id in a fixed order, then either builds
 * the binding or throws a NullPointerException naming the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;

public final class MainGidamooActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * A CoordinatorLayout found below the root and distinct from rootView, even though both share
   * this type; bind reaches it by id lookup, not by cast.
   */
  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  @NonNull
  public final View headerView;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MainGidamooActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView closeButton,
      @NonNull CoordinatorLayout fragmentContainerLayout, @NonNull View headerView,
      @NonNull StatusBarFrameLayout previewContainer, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.headerView = headerView;
    this.previewContainer = previewContainer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGidamooActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGidamooActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the return value is the layout root; when
    // attachToParent is true, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.main_gidamoo_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGidamooActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path reports the id whose lookup returned null.
    int id;
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView, so the layout must give this
      // id to a child rather than to the root.
      id = R.id.fragmentContainerLayout;
      CoordinatorLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout; the unchecked cast throws ClassCastException
      // otherwise, and only after all five lookups have passed.
      return new MainGidamooActivityBinding((CoordinatorLayout) rootView, closeButton,
          fragmentContainerLayout, headerView, previewContainer, titleTextView);
    }
    // Example: if closeButton and fragmentContainerLayout exist but headerView does not, the
    // message names headerView, and previewContainer and titleTextView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

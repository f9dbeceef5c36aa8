/*
 * Holds typed references to the views of the gidamoo_news_activity layout, whose root is a
 * CoordinatorLayout. Either inflate overload reads the layout and passes the result to bind, which
 * looks up the two required children by id and returns a binding only when both are found. Callers
 * may also call bind directly on a view tree inflated elsewhere. All fields are final and set once
 * in the private constructor, so a binding never changes after it is built.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;

public final class GidamooNewsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout gidamooNewsActivityContainer;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  private GidamooNewsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout gidamooNewsActivityContainer,
      @NonNull StatusBarFrameLayout previewContainer) {
    this.rootView = rootView;
    this.gidamooNewsActivityContainer = gidamooNewsActivityContainer;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GidamooNewsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout parameters from
    // parent without being added to it. The add happens below only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gidamoo_news_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsActivityBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    missingId: {
      id = R.id.gidamooNewsActivityContainer;
      FrameLayout gidamooNewsActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (gidamooNewsActivityContainer == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException even
      // when both children were found.
      return new GidamooNewsActivityBinding((CoordinatorLayout) rootView,
          gidamooNewsActivityContainer, previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

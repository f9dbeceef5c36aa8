/*
 * Binds the main activity layout: a CoordinatorLayout root with a nested CoordinatorLayout and a
 * FragmentContainerView found below it by id. inflate builds the tree detached, attaches it only
 * on request, and passes the root to bind. bind returns both views or throws, naming the first
 * absent id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  @NonNull
  public final FragmentContainerView splashContainerLayout;

  private MainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fragmentContainerLayout,
      @NonNull FragmentContainerView splashContainerLayout) {
    this.rootView = rootView;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.splashContainerLayout = splashContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is unattached and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported below.
    int id;
    // Lookup order fixes which id is reported. If both views are missing, the message names
    // fragmentContainerLayout, because it is checked first.
    missingId: {
      id = R.id.fragmentContainerLayout;
      CoordinatorLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.splashContainerLayout;
      FragmentContainerView splashContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashContainerLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new MainActivityBinding((CoordinatorLayout) rootView, fragmentContainerLayout,
          splashContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

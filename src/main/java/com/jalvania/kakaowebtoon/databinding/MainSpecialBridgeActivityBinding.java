/*
 * Wraps a layout rooted in a CoordinatorLayout and exposes one child, a StatusBarFrameLayout
 * container found by ID. The inflate overloads inflate the layout, optionally attach it, and call
 * bind. bind either finds the container and casts the root, or throws with the container's
 * resource name.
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

public final class MainSpecialBridgeActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final StatusBarFrameLayout mainSpecialBridgeContainerLayout;

  private MainSpecialBridgeActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull StatusBarFrameLayout mainSpecialBridgeContainerLayout) {
    this.rootView = rootView;
    this.mainSpecialBridgeContainerLayout = mainSpecialBridgeContainerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSpecialBridgeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSpecialBridgeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the CoordinatorLayout root rather than the parent.
    // attachToParent triggers a separate addView.
    View root = inflater.inflate(R.layout.main_special_bridge_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSpecialBridgeActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainSpecialBridgeContainerLayout;
      // The container is the only child resolved by ID, so it is the only view the missing-ID
      // message can name.
      StatusBarFrameLayout mainSpecialBridgeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSpecialBridgeContainerLayout == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after the container is found, so a missing
      // container is reported before a wrong root type would be.
      return new MainSpecialBridgeActivityBinding((CoordinatorLayout) rootView,
          mainSpecialBridgeContainerLayout);
    }
    // Resolves the container's numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

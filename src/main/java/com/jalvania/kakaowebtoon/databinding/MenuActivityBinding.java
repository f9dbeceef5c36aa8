/*
 * Turns the menu_activity layout into a typed holder. inflate builds the view tree and passes it
 * to bind, which finds the two required child views by id and wraps them with the
 * CoordinatorLayout root. Callers use getRoot as the screen's content view and the public fields
 * to reach the inner containers without further lookups.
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

public final class MenuActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout menuActivityContainer;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  private MenuActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout menuActivityContainer, @NonNull StatusBarFrameLayout previewContainer) {
    this.rootView = rootView;
    this.menuActivityContainer = menuActivityContainer;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attachToRoot is false
    // so the inflated root itself comes back; when attachToParent is true, parent must be non-null
    // for the addView call below.
    View root = inflater.inflate(R.layout.menu_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, its id is written into id, so a break leaves id naming the first view
    // that was not found. For example, if only previewContainer is absent, the message names
    // previewContainer and the already-found container is dropped.
    missingId: {
      id = R.id.menuActivityContainer;
      FrameLayout menuActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuActivityContainer == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a CoordinatorLayout.
      return new MenuActivityBinding((CoordinatorLayout) rootView, menuActivityContainer,
          previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

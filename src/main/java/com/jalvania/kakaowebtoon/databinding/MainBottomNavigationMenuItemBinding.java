/*
 * Binds one bottom navigation menu item layout: a ConstraintLayout root with a badge view, an icon
 * and a label. inflate builds the item detached and optionally adds it to a parent. bind then
 * resolves the three children by id in badge, icon, text order. It either returns the binding or
 * throws, naming the first id it could not find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Each instance holds references into exactly one inflated tree; binding another tree needs a new
 * bind call.
 */
public final class MainBottomNavigationMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers must cast to reach any subtype methods.
   */
  @NonNull
  public final View mainBottomNavigationMenuItemBadgeView;

  @NonNull
  public final AppCompatImageView mainBottomNavigationMenuItemIconView;

  @NonNull
  public final AppCompatTextView mainBottomNavigationMenuItemTextView;

  private MainBottomNavigationMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View mainBottomNavigationMenuItemBadgeView,
      @NonNull AppCompatImageView mainBottomNavigationMenuItemIconView,
      @NonNull AppCompatTextView mainBottomNavigationMenuItemTextView) {
    this.rootView = rootView;
    this.mainBottomNavigationMenuItemBadgeView = mainBottomNavigationMenuItemBadgeView;
    this.mainBottomNavigationMenuItemIconView = mainBottomNavigationMenuItemIconView;
    this.mainBottomNavigationMenuItemTextView = mainBottomNavigationMenuItemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomNavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached; the caller decides where to add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomNavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives this item's root rather than parent.
    View root = inflater.inflate(R.layout.main_bottom_navigation_menu_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomNavigationMenuItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported below.
    int id;
    missingId: {
      id = R.id.mainBottomNavigationMenuItemBadgeView;
      View mainBottomNavigationMenuItemBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigationMenuItemBadgeView == null) {
        break missingId;
      }

      id = R.id.mainBottomNavigationMenuItemIconView;
      AppCompatImageView mainBottomNavigationMenuItemIconView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigationMenuItemIconView == null) {
        break missingId;
      }

      id = R.id.mainBottomNavigationMenuItemTextView;
      AppCompatTextView mainBottomNavigationMenuItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigationMenuItemTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MainBottomNavigationMenuItemBinding((ConstraintLayout) rootView,
          mainBottomNavigationMenuItemBadgeView, mainBottomNavigationMenuItemIconView,
          mainBottomNavigationMenuItemTextView);
    }
    // Example: with only the text view absent, the badge and icon lookups pass and id holds
    // R.id.mainBottomNavigationMenuItemTextView, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of one inflated tab item so callers skip repeated id
 * lookups. Both inflate overloads create the layout and hand the root to bind. bind resolves the
 * text view and the two image views in a fixed order and builds the immutable holder. If any view
 * is absent, it throws instead of returning a partial object.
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
import com.obnevik.kakaowebtoon.customview.widget.MainSubTabImageView;

public final class MainHomeTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView defaultTextView;

  @NonNull
  public final MainSubTabImageView tabBackgroundImageView;

  @NonNull
  public final AppCompatImageView tabTitleImageView;

  private MainHomeTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView defaultTextView,
      @NonNull MainSubTabImageView tabBackgroundImageView,
      @NonNull AppCompatImageView tabTitleImageView) {
    this.rootView = rootView;
    this.defaultTextView = defaultTextView;
    this.tabBackgroundImageView = tabBackgroundImageView;
    this.tabTitleImageView = tabTitleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainHomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit the parent's type, while
    // false keeps the view detached so that attaching happens once, below, and only on request.
    View root = inflater.inflate(R.layout.main_home_tab_item, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload passes null with
    // false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeTabItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id just tried;
    // e.g. if defaultTextView is found but tabBackgroundImageView is not, id equals
    // R.id.tabBackgroundImageView at the throw.
    missingId: {
      id = R.id.defaultTextView;
      AppCompatTextView defaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = R.id.tabBackgroundImageView;
      MainSubTabImageView tabBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.tabTitleImageView;
      AppCompatImageView tabTitleImageView = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleImageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all three children were found.
      return new MainHomeTabItemBinding((ConstraintLayout) rootView, defaultTextView,
          tabBackgroundImageView, tabTitleImageView);
    }
    // getResourceName turns the int id into its readable package:type/entry form, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the system settings row: seven descendant views, two ConstraintLayout containers, two
 * image views and three text views, all found by id under the root ConstraintLayout. bind checks
 * the seven lookups in field order and only then runs the private constructor, so a built instance
 * has every reference set. Both inflate overloads funnel into bind, and the first missing id
 * aborts with a NullPointerException naming it.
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

public final class MenuSystemPreferenceViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found through findChildViewById like the other fields, so it must be a descendant of the root,
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout autoPlayContainer;

  @NonNull
  public final AppCompatImageView autoPlayImageView;

  @NonNull
  public final AppCompatTextView autoPlayTextView;

  @NonNull
  public final AppCompatTextView systemSettingTitleTextView;

  @NonNull
  public final ConstraintLayout wifiDataContainer;

  @NonNull
  public final AppCompatImageView wifiDataImageView;

  @NonNull
  public final AppCompatTextView wifiDataTextView;

  /**
   * Private; every argument has passed its null check in bind before this runs.
   */
  private MenuSystemPreferenceViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autoPlayContainer, @NonNull AppCompatImageView autoPlayImageView,
      @NonNull AppCompatTextView autoPlayTextView,
      @NonNull AppCompatTextView systemSettingTitleTextView,
      @NonNull ConstraintLayout wifiDataContainer, @NonNull AppCompatImageView wifiDataImageView,
      @NonNull AppCompatTextView wifiDataTextView) {
    this.rootView = rootView;
    this.autoPlayContainer = autoPlayContainer;
    this.autoPlayImageView = autoPlayImageView;
    this.autoPlayTextView = autoPlayTextView;
    this.systemSettingTitleTextView = systemSettingTitleTextView;
    this.wifiDataContainer = wifiDataContainer;
    this.wifiDataImageView = wifiDataImageView;
    this.wifiDataTextView = wifiDataTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSystemPreferenceViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is neither attached nor
    // given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSystemPreferenceViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.menu_system_preference_view_holder, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven lookups run in field order. For example, a layout lacking wifiDataImageView passes the
   * first five, breaks on the sixth, and the message names wifiDataImageView even if
   * wifiDataTextView is also absent.
   */
  @NonNull
  public static MenuSystemPreferenceViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.autoPlayContainer;
      // Null when no descendant carries the id; a view with the id but of another class throws
      // ClassCastException on assignment.
      ConstraintLayout autoPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayContainer == null) {
        break missingId;
      }

      id = R.id.autoPlayImageView;
      AppCompatImageView autoPlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayImageView == null) {
        break missingId;
      }

      id = R.id.autoPlayTextView;
      AppCompatTextView autoPlayTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayTextView == null) {
        break missingId;
      }

      id = R.id.systemSettingTitleTextView;
      AppCompatTextView systemSettingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingTitleTextView == null) {
        break missingId;
      }

      id = R.id.wifiDataContainer;
      ConstraintLayout wifiDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiDataContainer == null) {
        break missingId;
      }

      id = R.id.wifiDataImageView;
      AppCompatImageView wifiDataImageView = ViewBindings.findChildViewById(rootView, id);
      if (wifiDataImageView == null) {
        break missingId;
      }

      id = R.id.wifiDataTextView;
      AppCompatTextView wifiDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiDataTextView == null) {
        break missingId;
      }

      // The root itself is cast, not searched for, so it must be a ConstraintLayout.
      return new MenuSystemPreferenceViewHolderBinding((ConstraintLayout) rootView,
          autoPlayContainer, autoPlayImageView, autoPlayTextView, systemSettingTitleTextView,
          wifiDataContainer, wifiDataImageView, wifiDataTextView);
    }
    // Control arrives here only through a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

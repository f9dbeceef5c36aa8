/*
 * Binds the setting_activity layout, exposing its root ConstraintLayout and the
 * settingContainerLayout FrameLayout found inside it. Both inflate overloads reach bind, the only
 * place the child is resolved. bind throws NullPointerException naming settingContainerLayout when
 * that child is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class SettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout settingContainerLayout;

  private SettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout settingContainerLayout) {
    this.rootView = rootView;
    this.settingContainerLayout = settingContainerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. addView does the attaching only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has a single break, so a failure always reports
    // settingContainerLayout.
    missingId: {
      id = R.id.settingContainerLayout;
      FrameLayout settingContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingContainerLayout == null) {
        break missingId;
      }

      return new SettingActivityBinding((ConstraintLayout) rootView, settingContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a layout whose root view is the single radio button, so bind does no child
 * lookups. inflate inflates the layout and passes the root straight to bind. bind casts the root
 * and builds the instance, and the same object fills both the root and
 * countrySelectionRadioButton.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;

public final class CountrySelectionRadioButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatRadioButton rootView;

  /**
   * The same object as rootView, as bind passes the root for both.
   */
  @NonNull
  public final AppCompatRadioButton countrySelectionRadioButton;

  private CountrySelectionRadioButtonBinding(@NonNull AppCompatRadioButton rootView,
      @NonNull AppCompatRadioButton countrySelectionRadioButton) {
    this.rootView = rootView;
    this.countrySelectionRadioButton = countrySelectionRadioButton;
  }

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySelectionRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySelectionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the radio button itself because attachToRoot is false, and attaching happens
    // separately.
    View root = inflater.inflate(R.layout.country_selection_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySelectionRadioButtonBinding bind(@NonNull View rootView) {
    // A cast of null does not throw in Java. Without this check, a null root would yield a binding
    // with null fields instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatRadioButton throws a ClassCastException.
    AppCompatRadioButton countrySelectionRadioButton = (AppCompatRadioButton) rootView;

    return new CountrySelectionRadioButtonBinding((AppCompatRadioButton) rootView,
        countrySelectionRadioButton);
  }
}

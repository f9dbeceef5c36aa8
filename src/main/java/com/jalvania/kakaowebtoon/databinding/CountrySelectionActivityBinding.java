/*
 * Gives typed access to the views of the country selection screen layout, whose root is a
 * StatusBarConstraintLayout that is also exposed as mainContainerLayout. inflate inflates the
 * layout and hands its root to bind. bind looks up the line view, scroll view, image view, movie
 * view, button, radio group and subtitle in order, and stops at the first one that is absent.
 * getRoot() returns the specific root type, so callers do not need to cast it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class CountrySelectionActivityBinding implements ViewBinding {
  /**
   * Set from the same root instance as mainContainerLayout.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final ScrollView countryScrollView;

  @NonNull
  public final FitHeightImageView firstImageView;

  /**
   * The root itself, not a child found by id.
   */
  @NonNull
  public final StatusBarConstraintLayout mainContainerLayout;

  @NonNull
  public final ShaderMovieView movieView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AppCompatTextView subTitleTextView;

  private CountrySelectionActivityBinding(@NonNull StatusBarConstraintLayout rootView,
      @NonNull View centerLine, @NonNull ScrollView countryScrollView,
      @NonNull FitHeightImageView firstImageView,
      @NonNull StatusBarConstraintLayout mainContainerLayout, @NonNull ShaderMovieView movieView,
      @NonNull AppCompatButton nextButton, @NonNull RadioGroup radioGroup,
      @NonNull AppCompatTextView subTitleTextView) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.countryScrollView = countryScrollView;
    this.firstImageView = firstImageView;
    this.mainContainerLayout = mainContainerLayout;
    this.movieView = movieView;
    this.nextButton = nextButton;
    this.radioGroup = radioGroup;
    this.subTitleTextView = subTitleTextView;
  }

  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is always the layout
    // root.
    View root = inflater.inflate(R.layout.country_selection_activity, parent, false);
    if (attachToParent) {
      // This call needs parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySelectionActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks follow declaration order; only the first missing view is named, and the views after
    // it are skipped.
    missingId: {
      id = R.id.centerLine;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.countryScrollView;
      ScrollView countryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (countryScrollView == null) {
        break missingId;
      }

      id = R.id.firstImageView;
      FitHeightImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      // This cast sits between the lookups, so a root of another type throws ClassCastException
      // only after centerLine, countryScrollView and firstImageView are found.
      StatusBarConstraintLayout mainContainerLayout = (StatusBarConstraintLayout) rootView;

      id = R.id.movieView;
      ShaderMovieView movieView = ViewBindings.findChildViewById(rootView, id);
      if (movieView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      AppCompatTextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      // The root is cast once more for the private field, so getRoot() and mainContainerLayout
      // refer to the same view.
      return new CountrySelectionActivityBinding((StatusBarConstraintLayout) rootView, centerLine,
          countryScrollView, firstImageView, mainContainerLayout, movieView, nextButton,
          radioGroup, subTitleTextView);
    }
    // For example, without nextButton in the layout, id stays R.id.nextButton, and its resource
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

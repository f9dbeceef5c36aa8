/*
 * View binding for one onboarding page: a ConstraintLayout root with a FitHeightImageView, a
 * ShaderMovieView and a text image view. bind searches for the three children in that order and
 * throws a NullPointerException naming the first missing id, so any binding it returns has all
 * three views. inflate builds the layout and then calls bind on the new root.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView;

public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FitHeightImageView firstImageView;

  @NonNull
  public final ShaderMovieView movieView;

  @NonNull
  public final AppCompatImageView textImageView;

  private OnboardingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FitHeightImageView firstImageView, @NonNull ShaderMovieView movieView,
      @NonNull AppCompatImageView textImageView) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.movieView = movieView;
    this.textImageView = textImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The view is attached afterward when
    // attachToParent is true, so bind always sees the inflated root itself.
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, a break leaves it pointing at the missing view.
    // For example, if movieView is absent, firstImageView passes and the error names movieView.
    missingId: {
      id = R.id.firstImageView;
      FitHeightImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = R.id.movieView;
      ShaderMovieView movieView = ViewBindings.findChildViewById(rootView, id);
      if (movieView == null) {
        break missingId;
      }

      id = R.id.textImageView;
      AppCompatImageView textImageView = ViewBindings.findChildViewById(rootView, id);
      if (textImageView == null) {
        break missingId;
      }

      // This runs only when all three views were found. It also fails with a ClassCastException if
      // the root is not a ConstraintLayout.
      return new OnboardingFragmentBinding((ConstraintLayout) rootView, firstImageView, movieView,
          textImageView);
    }
    // Converts the int id into its package:type/name form for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

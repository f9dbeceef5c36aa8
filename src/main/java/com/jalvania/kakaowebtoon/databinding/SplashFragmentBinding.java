/*
 * Binds a layout with a ConstraintLayout root that holds an image view and a splash view, both
 * found by id. inflate inflates the tree and then calls bind. bind checks designByText before
 * splashImage, so if both are missing the error names designByText.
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
import com.obnevik.kakaowebtoon.customview.widget.SplashView;

public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView designByText;

  @NonNull
  public final SplashView splashImage;

  private SplashFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView designByText, @NonNull SplashView splashImage) {
    this.rootView = rootView;
    this.designByText = designByText;
    this.splashImage = splashImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached result with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, not parent, because attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.designByText;
      AppCompatImageView designByText = ViewBindings.findChildViewById(rootView, id);
      if (designByText == null) {
        break missingId;
      }

      id = R.id.splashImage;
      SplashView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      // Built only after both lookups return non-null; the root cast throws ClassCastException for
      // a root that is not a ConstraintLayout.
      return new SplashFragmentBinding((ConstraintLayout) rootView, designByText, splashImage);
    }
    // Resolves the failing int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

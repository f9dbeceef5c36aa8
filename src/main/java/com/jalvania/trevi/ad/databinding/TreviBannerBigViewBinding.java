/*
 * Holds typed references to the big banner layout's root ConstraintLayout, its background image
 * view and its title text view. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the two children and builds the instance, whose fields are final. bind also
 * works on a view that was inflated elsewhere.
 */
package com.jalvania.trevi.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.trevi.ad.R;

public final class TreviBannerBigViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView treviBannerAdBackgroundImageView;

  @NonNull
  public final TextView treviBannerAdTitleTextView;

  private TreviBannerBigViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView treviBannerAdBackgroundImageView,
      @NonNull TextView treviBannerAdTitleTextView) {
    this.rootView = rootView;
    this.treviBannerAdBackgroundImageView = treviBannerAdBackgroundImageView;
    this.treviBannerAdTitleTextView = treviBannerAdTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreviBannerBigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreviBannerBigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens below, so passing
    // true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.trevi_banner_big_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreviBannerBigViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource ID.
    int id;
    // A break leaves id holding the ID that was not found and skips to the error below. The
    // background image is checked first, so it is the one named when both are missing.
    missingId: {
      id = R.id.treviBannerAdBackgroundImageView;
      AppCompatImageView treviBannerAdBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (treviBannerAdBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.treviBannerAdTitleTextView;
      TextView treviBannerAdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (treviBannerAdTitleTextView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new TreviBannerBigViewBinding((ConstraintLayout) rootView,
          treviBannerAdBackgroundImageView, treviBannerAdTitleTextView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

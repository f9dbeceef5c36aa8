/*
 * Holds direct references to the six child views of the my_purchased_episode_viewholder layout, so
 * callers can set them without repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each child by id in a fixed order and builds the holder only
 * when all six exist; otherwise it throws, naming the first absent id. The root must be a
 * ConstraintLayout, since bind casts it.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.AlphabetBadgeTextView;

public final class MyPurchasedEpisodeViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackMask;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final AppCompatTextView infoTextView;

  @NonNull
  public final AlphabetBadgeTextView tagFreeView;

  @NonNull
  public final AppCompatTextView tagLicenseBadgeView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyPurchasedEpisodeViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackMask, @NonNull ImageView contentImageView,
      @NonNull AppCompatTextView infoTextView, @NonNull AlphabetBadgeTextView tagFreeView,
      @NonNull AppCompatTextView tagLicenseBadgeView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.blackMask = blackMask;
    this.contentImageView = contentImageView;
    this.infoTextView = infoTextView;
    this.tagFreeView = tagFreeView;
    this.tagLicenseBadgeView = tagLicenseBadgeView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPurchasedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent is used to build the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPurchasedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the root by hand when asked; the parent is
    // still used to build layout params. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.my_purchased_episode_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPurchasedEpisodeViewholderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.blackMask;
      View blackMask = ViewBindings.findChildViewById(rootView, id);
      if (blackMask == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      AppCompatTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.tagFreeView;
      AlphabetBadgeTextView tagFreeView = ViewBindings.findChildViewById(rootView, id);
      if (tagFreeView == null) {
        break missingId;
      }

      id = R.id.tagLicenseBadgeView;
      AppCompatTextView tagLicenseBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (tagLicenseBadgeView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MyPurchasedEpisodeViewholderBinding((ConstraintLayout) rootView, blackMask,
          contentImageView, infoTextView, tagFreeView, tagLicenseBadgeView, titleTextView);
    }
    // Example: if blackMask and contentImageView are found but infoTextView is not, id still holds
    // the infoTextView id, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

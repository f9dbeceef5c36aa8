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

/**
 * Holds the views of my_downloaded_episode_viewholder. All eight child fields must resolve before
 * an instance exists.
 */
public final class MyDownloadedEpisodeViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blackMask;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final AppCompatTextView infoTextView;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final View selectView;

  @NonNull
  public final AlphabetBadgeTextView tagFreeView;

  @NonNull
  public final AppCompatTextView tagLicenseBadgeView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Stores the references as given. Only bind calls this, after every null check has passed.
   */
  private MyDownloadedEpisodeViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackMask, @NonNull ImageView contentImageView,
      @NonNull AppCompatTextView infoTextView, @NonNull ImageView selectImageView,
      @NonNull View selectView, @NonNull AlphabetBadgeTextView tagFreeView,
      @NonNull AppCompatTextView tagLicenseBadgeView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.blackMask = blackMask;
    this.contentImageView = contentImageView;
    this.infoTextView = infoTextView;
    this.selectImageView = selectImageView;
    this.selectView = selectView;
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
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and then calling addView lets one bind call serve both attach
   * modes. parent must be non-null when attaching.
   */
  @NonNull
  public static MyDownloadedEpisodeViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_downloaded_episode_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child with the right ID but a different class throws ClassCastException at its assignment,
   * not the NullPointerException below.
   */
  @NonNull
  public static MyDownloadedEpisodeViewholderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Typed as plain View, so any view class with this ID passes.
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

      id = R.id.selectImageView;
      ImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      id = R.id.selectView;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.tagFreeView;
      // Must be an AlphabetBadgeTextView or a subclass for the assignment to succeed.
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

      return new MyDownloadedEpisodeViewholderBinding((ConstraintLayout) rootView, blackMask,
          contentImageView, infoTextView, selectImageView, selectView, tagFreeView,
          tagLicenseBadgeView, titleTextView);
    }
    // Only the first missing ID is named. Fixing it can expose the next one on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

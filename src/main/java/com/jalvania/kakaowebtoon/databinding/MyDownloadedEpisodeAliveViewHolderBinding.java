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

/**
 * Holds the views of my_downloaded_episode_alive_view_holder. The root is a ConstraintLayout.
 */
public final class MyDownloadedEpisodeAliveViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final ImageView selectImageView;

  @NonNull
  public final View selectView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyDownloadedEpisodeAliveViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentImageView, @NonNull ImageView selectImageView,
      @NonNull View selectView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.contentImageView = contentImageView;
    this.selectImageView = selectImageView;
    this.selectView = selectView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when attachToParent is false. It must not be null when
   * attachToParent is true.
   */
  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_downloaded_episode_alive_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order fixes which ID is reported when more than one view is missing.
   */
  @NonNull
  public static MyDownloadedEpisodeAliveViewHolderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.selectImageView;
      ImageView selectImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectImageView == null) {
        break missingId;
      }

      // Typed as plain View, so any view class with this ID is accepted.
      id = R.id.selectView;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new MyDownloadedEpisodeAliveViewHolderBinding((ConstraintLayout) rootView,
          contentImageView, selectImageView, selectView, titleTextView);
    }
    // Reached only after a break, with id still holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

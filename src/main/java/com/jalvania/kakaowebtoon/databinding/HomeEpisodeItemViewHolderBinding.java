/*
 * Holds typed references to the views of one episode row: a ConstraintLayout root, which is also
 * exposed as episodeContainerView, and eleven children found by id. Those children include image
 * and text views, a LinearProgressIndicator, a plain View and a FrameLayout. Both inflate
 * overloads inflate the layout and end in bind. bind looks up the children in a fixed order and
 * builds the binding only when all eleven are present. The first absent child stops the search,
 * and bind throws NullPointerException carrying that id's resource name. Fields are final and set
 * once, so a binding always refers to the views it was built with.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jalvania.kakaowebtoon.R;

public final class HomeEpisodeItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout episodeContainerView;

  @NonNull
  public final AppCompatImageView episodeImageView;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  @NonNull
  public final LinearProgressIndicator progressEpisodeView;

  @NonNull
  public final View readMaskView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatImageView tagDownloadedView;

  @NonNull
  public final AppCompatTextView tagFreeView;

  @NonNull
  public final AppCompatImageView tagGidamuView;

  /**
   * Declared as FrameLayout. If the layout gives this id a view of another type, the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout tagLayout;

  @NonNull
  public final AppCompatTextView tagRedView;

  @NonNull
  public final AppCompatImageView tagWaitingGidamuView;

  /**
   * Private so that instances come only from bind, which has already checked that no view argument
   * is null.
   */
  private HomeEpisodeItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout episodeContainerView,
      @NonNull AppCompatImageView episodeImageView,
      @NonNull AppCompatTextView episodeTitleTextView,
      @NonNull LinearProgressIndicator progressEpisodeView, @NonNull View readMaskView,
      @NonNull AppCompatTextView regDateTextView, @NonNull AppCompatImageView tagDownloadedView,
      @NonNull AppCompatTextView tagFreeView, @NonNull AppCompatImageView tagGidamuView,
      @NonNull FrameLayout tagLayout, @NonNull AppCompatTextView tagRedView,
      @NonNull AppCompatImageView tagWaitingGidamuView) {
    this.rootView = rootView;
    this.episodeContainerView = episodeContainerView;
    this.episodeImageView = episodeImageView;
    this.episodeTitleTextView = episodeTitleTextView;
    this.progressEpisodeView = progressEpisodeView;
    this.readMaskView = readMaskView;
    this.regDateTextView = regDateTextView;
    this.tagDownloadedView = tagDownloadedView;
    this.tagFreeView = tagFreeView;
    this.tagGidamuView = tagGidamuView;
    this.tagLayout = tagLayout;
    this.tagRedView = tagRedView;
    this.tagWaitingGidamuView = tagWaitingGidamuView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeEpisodeItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params from the layout are
    // not applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEpisodeItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params while attachToRoot stays
    // false. The optional addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.home_episode_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEpisodeItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast first, before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout episodeContainerView = (ConstraintLayout) rootView;

      // Lookups run in this fixed order with id reassigned each time. For example, a layout
      // lacking both tagFreeView and tagRedView fails on tagFreeView, the seventh lookup, and
      // never reaches tagRedView.
      id = R.id.episodeImageView;
      AppCompatImageView episodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (episodeImageView == null) {
        break missingId;
      }

      id = R.id.episodeTitleTextView;
      AppCompatTextView episodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.progressEpisodeView;
      // The result is assigned to LinearProgressIndicator, so this id must name that view type or
      // the assignment throws ClassCastException.
      LinearProgressIndicator progressEpisodeView = ViewBindings.findChildViewById(rootView, id);
      if (progressEpisodeView == null) {
        break missingId;
      }

      id = R.id.readMaskView;
      View readMaskView = ViewBindings.findChildViewById(rootView, id);
      if (readMaskView == null) {
        break missingId;
      }

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.tagDownloadedView;
      AppCompatImageView tagDownloadedView = ViewBindings.findChildViewById(rootView, id);
      if (tagDownloadedView == null) {
        break missingId;
      }

      id = R.id.tagFreeView;
      AppCompatTextView tagFreeView = ViewBindings.findChildViewById(rootView, id);
      if (tagFreeView == null) {
        break missingId;
      }

      id = R.id.tagGidamuView;
      AppCompatImageView tagGidamuView = ViewBindings.findChildViewById(rootView, id);
      if (tagGidamuView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      FrameLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagRedView;
      AppCompatTextView tagRedView = ViewBindings.findChildViewById(rootView, id);
      if (tagRedView == null) {
        break missingId;
      }

      id = R.id.tagWaitingGidamuView;
      AppCompatImageView tagWaitingGidamuView = ViewBindings.findChildViewById(rootView, id);
      if (tagWaitingGidamuView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded. The root appears twice in the arguments,
      // as rootView and as episodeContainerView.
      return new HomeEpisodeItemViewHolderBinding((ConstraintLayout) rootView, episodeContainerView,
          episodeImageView, episodeTitleTextView, progressEpisodeView, readMaskView, regDateTextView,
          tagDownloadedView, tagFreeView, tagGidamuView, tagLayout, tagRedView,
          tagWaitingGidamuView);
    }
    // id holds the first id that was not found, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the next-episode layout's root, ten children looked up by id, and nextEpisodeLayout to
 * typed final fields, so callers reach them without repeated lookups. inflate turns the layout
 * resource into a view tree and passes its root to bind. bind looks up each child in field order,
 * stops at the first one that is absent, and throws with that id's resource name.
 * nextEpisodeLayout is not looked up; it is the root itself, so it and getRoot() return the same
 * object.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerPageEndNextEpisodeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods for this mask without a cast.
   */
  @NonNull
  public final View blackMaskView;

  @NonNull
  public final AppCompatImageView goEpisodeViewerButton;

  @NonNull
  public final AppCompatImageView moreEpisodeImageView;

  @NonNull
  public final AppCompatTextView moreEpisodeTitleTextView;

  /**
   * Holds the same ConstraintLayout instance as rootView; see bind.
   */
  @NonNull
  public final ConstraintLayout nextEpisodeLayout;

  @NonNull
  public final AppCompatTextView regDateTextView;

  /**
   * A ConstraintLayout Flow helper, which arranges the views it references in a row or in wrapped
   * rows instead of drawing content of its own.
   */
  @NonNull
  public final Flow tagFlow;

  @NonNull
  public final AppCompatTextView tagFreeView;

  @NonNull
  public final AppCompatImageView tagGidamuView;

  @NonNull
  public final AppCompatTextView tagRedView;

  @NonNull
  public final AppCompatImageView tagWaitingGidamuView;

  private ViewerPageEndNextEpisodeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blackMaskView, @NonNull AppCompatImageView goEpisodeViewerButton,
      @NonNull AppCompatImageView moreEpisodeImageView,
      @NonNull AppCompatTextView moreEpisodeTitleTextView,
      @NonNull ConstraintLayout nextEpisodeLayout, @NonNull AppCompatTextView regDateTextView,
      @NonNull Flow tagFlow, @NonNull AppCompatTextView tagFreeView,
      @NonNull AppCompatImageView tagGidamuView, @NonNull AppCompatTextView tagRedView,
      @NonNull AppCompatImageView tagWaitingGidamuView) {
    this.rootView = rootView;
    this.blackMaskView = blackMaskView;
    this.goEpisodeViewerButton = goEpisodeViewerButton;
    this.moreEpisodeImageView = moreEpisodeImageView;
    this.moreEpisodeTitleTextView = moreEpisodeTitleTextView;
    this.nextEpisodeLayout = nextEpisodeLayout;
    this.regDateTextView = regDateTextView;
    this.tagFlow = tagFlow;
    this.tagFreeView = tagFreeView;
    this.tagGidamuView = tagGidamuView;
    this.tagRedView = tagRedView;
    this.tagWaitingGidamuView = tagWaitingGidamuView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageEndNextEpisodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageEndNextEpisodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent supplied and attach false, the parent's layout params apply to the root but the
    // root is not added. The block below adds it only when asked, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.viewer_page_end_next_episode_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageEndNextEpisodeViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the shared throw, with
    // id still holding the id that failed. For example, if blackMaskView is found but
    // goEpisodeViewerButton is not, the break happens with id set to R.id.goEpisodeViewerButton,
    // and the message names that view, not blackMaskView.
    missingId: {
      id = R.id.blackMaskView;
      View blackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (blackMaskView == null) {
        break missingId;
      }

      id = R.id.goEpisodeViewerButton;
      AppCompatImageView goEpisodeViewerButton = ViewBindings.findChildViewById(rootView, id);
      if (goEpisodeViewerButton == null) {
        break missingId;
      }

      id = R.id.moreEpisodeImageView;
      AppCompatImageView moreEpisodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreEpisodeImageView == null) {
        break missingId;
      }

      id = R.id.moreEpisodeTitleTextView;
      AppCompatTextView moreEpisodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreEpisodeTitleTextView == null) {
        break missingId;
      }

      // There is no lookup here: the root itself fills this field. A root of another type throws
      // ClassCastException at this point, after the four lookups above have already succeeded.
      ConstraintLayout nextEpisodeLayout = (ConstraintLayout) rootView;

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.tagFlow;
      Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagFlow == null) {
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

      // Reaching here means all ten lookups returned non-null, so every @NonNull field is filled.
      return new ViewerPageEndNextEpisodeViewBinding((ConstraintLayout) rootView, blackMaskView,
          goEpisodeViewerButton, moreEpisodeImageView, moreEpisodeTitleTextView, nextEpisodeLayout,
          regDateTextView, tagFlow, tagFreeView, tagGidamuView, tagRedView, tagWaitingGidamuView);
    }
    // Only the first missing id is reported, because the lookups after it never run. Several
    // missing views therefore surface one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

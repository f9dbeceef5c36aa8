/*
 * Holds typed references to an episode list row: a ConstraintLayout root, also exposed as
 * episodeContainerView, and fifteen children found by id. Those children include a Barrier, an
 * EpisodeDownLoadingView, image and text views, plain Views, a LinearProgressIndicator, an inner
 * ConstraintLayout and a FrameLayout. The inflate overloads inflate the layout and end in bind.
 * bind searches the children in a fixed order and builds the binding only when all fifteen exist.
 * The first absent id stops the search, and bind throws NullPointerException naming that id's
 * resource. All fields are final and assigned once in the private constructor.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.EpisodeDownLoadingView;

public final class HomeEpisodeListTypeViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier held like any other child. It is still required, so a layout
   * without it fails at bind.
   */
  @NonNull
  public final Barrier barrierBottom;

  /**
   * Required like the other children; the lookup result is assigned to EpisodeDownLoadingView, so
   * the layout must use that type for this id.
   */
  @NonNull
  public final EpisodeDownLoadingView downloadImageView;

  /**
   * Not searched for: bind assigns the root itself here, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout episodeContainerView;

  @NonNull
  public final AppCompatImageView episodeImageView;

  @NonNull
  public final View episodeLine;

  @NonNull
  public final AppCompatTextView episodeTitleTextView;

  @NonNull
  public final View maskView;

  @NonNull
  public final LinearProgressIndicator progressEpisodeView;

  /**
   * A separate ConstraintLayout found by id below the root, unlike episodeContainerView, which is
   * the root.
   */
  @NonNull
  public final ConstraintLayout radiusView;

  @NonNull
  public final AppCompatTextView regDateTextView;

  @NonNull
  public final AppCompatTextView serialStartRegDateTextView;

  @NonNull
  public final AppCompatTextView tagFreeView;

  @NonNull
  public final AppCompatImageView tagGidamuView;

  @NonNull
  public final FrameLayout tagLayout;

  @NonNull
  public final AppCompatTextView tagRedView;

  @NonNull
  public final AppCompatImageView tagWaitingGidamuView;

  /**
   * Private so that instances come only from bind, after all fifteen lookups returned non-null
   * views.
   */
  private HomeEpisodeListTypeViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierBottom, @NonNull EpisodeDownLoadingView downloadImageView,
      @NonNull ConstraintLayout episodeContainerView,
      @NonNull AppCompatImageView episodeImageView, @NonNull View episodeLine,
      @NonNull AppCompatTextView episodeTitleTextView, @NonNull View maskView,
      @NonNull LinearProgressIndicator progressEpisodeView,
      @NonNull ConstraintLayout radiusView, @NonNull AppCompatTextView regDateTextView,
      @NonNull AppCompatTextView serialStartRegDateTextView,
      @NonNull AppCompatTextView tagFreeView, @NonNull AppCompatImageView tagGidamuView,
      @NonNull FrameLayout tagLayout, @NonNull AppCompatTextView tagRedView,
      @NonNull AppCompatImageView tagWaitingGidamuView) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.downloadImageView = downloadImageView;
    this.episodeContainerView = episodeContainerView;
    this.episodeImageView = episodeImageView;
    this.episodeLine = episodeLine;
    this.episodeTitleTextView = episodeTitleTextView;
    this.maskView = maskView;
    this.progressEpisodeView = progressEpisodeView;
    this.radiusView = radiusView;
    this.regDateTextView = regDateTextView;
    this.serialStartRegDateTextView = serialStartRegDateTextView;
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
  public static HomeEpisodeListTypeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeEpisodeListTypeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens next and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.home_episode_list_type_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeEpisodeListTypeViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first lookup sets id before searching. For example, if both barrierBottom and maskView
      // are absent, the exception names barrierBottom.
      id = R.id.barrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.downloadImageView;
      EpisodeDownLoadingView downloadImageView = ViewBindings.findChildViewById(rootView, id);
      if (downloadImageView == null) {
        break missingId;
      }

      // The root cast sits between the second and third lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only after barrierBottom and
      // downloadImageView were found; if either is missing, the missing-view error comes first.
      ConstraintLayout episodeContainerView = (ConstraintLayout) rootView;

      id = R.id.episodeImageView;
      AppCompatImageView episodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (episodeImageView == null) {
        break missingId;
      }

      id = R.id.episodeLine;
      View episodeLine = ViewBindings.findChildViewById(rootView, id);
      if (episodeLine == null) {
        break missingId;
      }

      id = R.id.episodeTitleTextView;
      AppCompatTextView episodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progressEpisodeView;
      LinearProgressIndicator progressEpisodeView = ViewBindings.findChildViewById(rootView, id);
      if (progressEpisodeView == null) {
        break missingId;
      }

      id = R.id.radiusView;
      // A nested ConstraintLayout is searched by id like any leaf view; finding it does not depend
      // on its own children.
      ConstraintLayout radiusView = ViewBindings.findChildViewById(rootView, id);
      if (radiusView == null) {
        break missingId;
      }

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      id = R.id.serialStartRegDateTextView;
      AppCompatTextView serialStartRegDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (serialStartRegDateTextView == null) {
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

      // Only reached when every lookup succeeded. The root is passed twice, as rootView and as
      // episodeContainerView, so both fields refer to one view.
      return new HomeEpisodeListTypeViewHolderBinding((ConstraintLayout) rootView, barrierBottom,
          downloadImageView, episodeContainerView, episodeImageView, episodeLine,
          episodeTitleTextView, maskView, progressEpisodeView, radiusView, regDateTextView,
          serialStartRegDateTextView, tagFreeView, tagGidamuView, tagLayout, tagRedView,
          tagWaitingGidamuView);
    }
    // id still holds the first id that was not found, because each break leaves before the next
    // reassignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the eleven child views of the vertical viewer's next-episode item, so
 * callers reach them without their own lookups. A binding is made either by inflate, which
 * inflates the layout and hands its root to bind, or by calling bind directly on a view that is
 * already inflated. bind looks up every child by id in a fixed order and builds the instance only
 * when all are found; otherwise it throws, naming the first absent id. All fields are final and
 * set once in the private constructor, so an instance never changes which views it points to.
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
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;

public final class ViewerVerticalNextEpisodeViewHolderBinding implements ViewBinding {
  /**
   * The inflated root, reachable only through getRoot. bind casts the given view to this type
   * after every child is found, so a root of another class fails with ClassCastException only once
   * all lookups have passed.
   */
  @NonNull
  private final StatusBarConstraintLayout rootView;

  @NonNull
  public final View blackMaskView;

  @NonNull
  public final AppCompatImageView goEpisodeViewerButton;

  @NonNull
  public final AppCompatImageView moreEpisodeImageView;

  @NonNull
  public final AppCompatTextView moreEpisodeTitleTextView;

  @NonNull
  public final ConstraintLayout nextEpisodeLayout;

  @NonNull
  public final AppCompatTextView regDateTextView;

  /**
   * A ConstraintLayout Flow helper. It is looked up and required like any other child, even though
   * it is a layout helper rather than a drawn widget.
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

  /**
   * Only bind calls this, and only after each argument has been found non-null, which is what
   * backs the NonNull marks on the public fields.
   */
  private ViewerVerticalNextEpisodeViewHolderBinding(@NonNull StatusBarConstraintLayout rootView,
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

  /**
   * Returns the narrower root type, so callers get a StatusBarConstraintLayout without a cast,
   * while ViewBinding itself only promises a View.
   */
  @Override
  @NonNull
  public StatusBarConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not resolved against any container, and the
   * caller must attach the root itself.
   */
  @NonNull
  public static ViewerVerticalNextEpisodeViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalNextEpisodeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's LayoutParams from it, while the
    // actual add is left to the branch below. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.viewer_vertical_next_episode_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing child throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView and returns null when no view has the
   * id. Lookups run in field order, and id is reassigned before each one. Example: if tagFlow and
   * tagRedView are both absent, the seventh lookup fails, the block is left with id =
   * R.id.tagFlow, and the message names only tagFlow. The four lookups after it never run.
   */
  @NonNull
  public static ViewerVerticalNextEpisodeViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.nextEpisodeLayout;
      ConstraintLayout nextEpisodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisodeLayout == null) {
        break missingId;
      }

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

      return new ViewerVerticalNextEpisodeViewHolderBinding((StatusBarConstraintLayout) rootView,
          blackMaskView, goEpisodeViewerButton, moreEpisodeImageView, moreEpisodeTitleTextView,
          nextEpisodeLayout, regDateTextView, tagFlow, tagFreeView, tagGidamuView, tagRedView,
          tagWaitingGidamuView);
    }
    // getResourceName turns the int id into its full name of the form package:id/name, so the
    // message shows the layout's id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, not as a binding with null fields.
    // Callers catching a narrower exception type will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

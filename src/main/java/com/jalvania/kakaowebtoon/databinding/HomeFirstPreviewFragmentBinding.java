/*
 * Gives typed access to the views of the first-preview screen layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and hands the root to bind, or callers pass an
 * already inflated view to bind directly. bind looks up fifteen descendants by id in a fixed order
 * and exposes the root itself as rootLayout. The first lookup that comes back empty aborts with a
 * NullPointerException naming that resource. All fields are final and set once in the private
 * constructor, so a binding never changes which views it points at.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeFirstPreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View blackStrokeView;

  @NonNull
  public final AppCompatTextView bottomGoViewerButton;

  @NonNull
  public final ScrollHelperRecyclerView firstPreviewList;

  @NonNull
  public final AppCompatImageView goEpisodeViewerButton;

  @NonNull
  public final AppCompatImageView moreEpisodeImageView;

  @NonNull
  public final View moreEpisodeThumbnailClickView;

  @NonNull
  public final AppCompatTextView moreEpisodeTitleTextView;

  @NonNull
  public final ConstraintLayout nextGoViewerButton;

  @NonNull
  public final ConstraintLayout previewBottomMenuLayout;

  @NonNull
  public final AppCompatTextView regDateTextView;

  /**
   * Refers to the same object as rootView: the root carries this id, so bind takes it by casting
   * the root instead of searching for it.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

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
   * Private, so every instance comes from bind after its lookups succeed; arguments are stored as
   * given with no further checks.
   */
  private HomeFirstPreviewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View blackStrokeView, @NonNull AppCompatTextView bottomGoViewerButton,
      @NonNull ScrollHelperRecyclerView firstPreviewList,
      @NonNull AppCompatImageView goEpisodeViewerButton,
      @NonNull AppCompatImageView moreEpisodeImageView,
      @NonNull View moreEpisodeThumbnailClickView,
      @NonNull AppCompatTextView moreEpisodeTitleTextView,
      @NonNull ConstraintLayout nextGoViewerButton,
      @NonNull ConstraintLayout previewBottomMenuLayout,
      @NonNull AppCompatTextView regDateTextView, @NonNull CoordinatorLayout rootLayout,
      @NonNull AppCompatTextView tagFreeView, @NonNull AppCompatImageView tagGidamuView,
      @NonNull FrameLayout tagLayout, @NonNull AppCompatTextView tagRedView,
      @NonNull AppCompatImageView tagWaitingGidamuView) {
    this.rootView = rootView;
    this.blackStrokeView = blackStrokeView;
    this.bottomGoViewerButton = bottomGoViewerButton;
    this.firstPreviewList = firstPreviewList;
    this.goEpisodeViewerButton = goEpisodeViewerButton;
    this.moreEpisodeImageView = moreEpisodeImageView;
    this.moreEpisodeThumbnailClickView = moreEpisodeThumbnailClickView;
    this.moreEpisodeTitleTextView = moreEpisodeTitleTextView;
    this.nextGoViewerButton = nextGoViewerButton;
    this.previewBottomMenuLayout = previewBottomMenuLayout;
    this.regDateTextView = regDateTextView;
    this.rootLayout = rootLayout;
    this.tagFreeView = tagFreeView;
    this.tagGidamuView = tagGidamuView;
    this.tagLayout = tagLayout;
    this.tagRedView = tagRedView;
    this.tagWaitingGidamuView = tagWaitingGidamuView;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFirstPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFirstPreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view; the addView below does the attaching, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_first_preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFirstPreviewFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step writes its id into id before searching, so when a break leaves the block id still
    // holds the one that failed; reaching the return inside the block is the only way to skip the
    // throw below.
    missingId: {
      id = R.id.blackStrokeView;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id, which is what sends control to the break.
      View blackStrokeView = ViewBindings.findChildViewById(rootView, id);
      if (blackStrokeView == null) {
        break missingId;
      }

      id = R.id.bottomGoViewerButton;
      AppCompatTextView bottomGoViewerButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomGoViewerButton == null) {
        break missingId;
      }

      id = R.id.firstPreviewList;
      ScrollHelperRecyclerView firstPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (firstPreviewList == null) {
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

      id = R.id.moreEpisodeThumbnailClickView;
      View moreEpisodeThumbnailClickView = ViewBindings.findChildViewById(rootView, id);
      if (moreEpisodeThumbnailClickView == null) {
        break missingId;
      }

      id = R.id.moreEpisodeTitleTextView;
      AppCompatTextView moreEpisodeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreEpisodeTitleTextView == null) {
        break missingId;
      }

      id = R.id.nextGoViewerButton;
      ConstraintLayout nextGoViewerButton = ViewBindings.findChildViewById(rootView, id);
      if (nextGoViewerButton == null) {
        break missingId;
      }

      id = R.id.previewBottomMenuLayout;
      ConstraintLayout previewBottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewBottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.regDateTextView;
      AppCompatTextView regDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (regDateTextView == null) {
        break missingId;
      }

      // The root is not looked up because findChildViewById only searches below it; the cast
      // throws ClassCastException here, before the remaining lookups, if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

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

      // Reached only when all fifteen lookups returned views, so every @NonNull field of the new
      // binding holds a real view.
      return new HomeFirstPreviewFragmentBinding((CoordinatorLayout) rootView, blackStrokeView,
          bottomGoViewerButton, firstPreviewList, goEpisodeViewerButton, moreEpisodeImageView,
          moreEpisodeThumbnailClickView, moreEpisodeTitleTextView, nextGoViewerButton,
          previewBottomMenuLayout, regDateTextView, rootLayout, tagFreeView, tagGidamuView,
          tagLayout, tagRedView, tagWaitingGidamuView);
    }
    // Example: a layout lacking only tagLayout passes the first twelve lookups, breaks at
    // tagLayout, and getResourceName turns that id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

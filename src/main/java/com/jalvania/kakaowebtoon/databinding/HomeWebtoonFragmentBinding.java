/*
 * Holds typed references to the views of the home_webtoon_fragment layout, whose root is a
 * CoordinatorLayout. These include toolbar buttons, title and count text views, a ViewPager with
 * its tab layout, and several custom views. Both inflate overloads inflate that layout and pass
 * the root to bind, which can also be used on an existing view. bind resolves twenty-four children
 * by id in a fixed order and takes rootLayout from the root itself. It builds the object only when
 * every lookup succeeds; otherwise it throws, naming the first missing id. Nothing here changes
 * after construction.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.WebtoonAppBarLayout;
import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.BadgeListView;
import com.obnevik.kakaowebtoon.customview.widget.SideBySideView;
import com.obnevik.kakaowebtoon.customview.widget.subtab.WebtoonTabLayout;

public final class HomeWebtoonFragmentBinding implements ViewBinding {
  /**
   * Private root, the same object as the public rootLayout field; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView artistTextView;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * BadgeListView, SideBySideView and WebtoonTabLayout are custom view classes. bind only requires
   * that a view with each id exists and matches the field type; a view of the wrong class fails
   * with a ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final BadgeListView badgeTextListView;

  @NonNull
  public final ConstraintLayout bottomTabContainer;

  @NonNull
  public final WebtoonTabLayout bottomTabLayout;

  @NonNull
  public final ViewPager bottomViewPager;

  @NonNull
  public final SideBySideView characterView;

  @NonNull
  public final Space contentSpace;

  @NonNull
  public final AppCompatTextView genreTextView;

  @NonNull
  public final FrameLayout goViewerButtonLayout;

  @NonNull
  public final AppCompatTextView goViewerSubTitleTextView;

  @NonNull
  public final AppCompatTextView goViewerTitleTextView;

  @NonNull
  public final ConstraintLayout homeWebtoonContentLayout;

  @NonNull
  public final AppCompatImageButton likeButton;

  @NonNull
  public final AppCompatTextView likeCountTextView;

  @NonNull
  public final AppCompatImageButton moreButton;

  /**
   * progressLine and titleGradientView are typed as plain View, so any view class with those ids
   * passes the lookup.
   */
  @NonNull
  public final View progressLine;

  /**
   * Holds the same object as rootView; bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ProgressBar ticketDescProgress;

  @NonNull
  public final AppCompatTextView ticketDescTextView;

  @NonNull
  public final View titleGradientView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final WebtoonAppBarLayout toolbarLayout;

  @NonNull
  public final Toolbar topLayout;

  @NonNull
  public final AppCompatTextView viewCountTextView;

  /**
   * Private, so construction goes through bind. The two CoordinatorLayout parameters receive the
   * same object.
   */
  private HomeWebtoonFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView artistTextView, @NonNull AppCompatImageButton backButton,
      @NonNull BadgeListView badgeTextListView, @NonNull ConstraintLayout bottomTabContainer,
      @NonNull WebtoonTabLayout bottomTabLayout, @NonNull ViewPager bottomViewPager,
      @NonNull SideBySideView characterView, @NonNull Space contentSpace,
      @NonNull AppCompatTextView genreTextView, @NonNull FrameLayout goViewerButtonLayout,
      @NonNull AppCompatTextView goViewerSubTitleTextView,
      @NonNull AppCompatTextView goViewerTitleTextView,
      @NonNull ConstraintLayout homeWebtoonContentLayout, @NonNull AppCompatImageButton likeButton,
      @NonNull AppCompatTextView likeCountTextView, @NonNull AppCompatImageButton moreButton,
      @NonNull View progressLine, @NonNull CoordinatorLayout rootLayout,
      @NonNull ProgressBar ticketDescProgress, @NonNull AppCompatTextView ticketDescTextView,
      @NonNull View titleGradientView, @NonNull AppCompatTextView titleTextView,
      @NonNull WebtoonAppBarLayout toolbarLayout, @NonNull Toolbar topLayout,
      @NonNull AppCompatTextView viewCountTextView) {
    this.rootView = rootView;
    this.artistTextView = artistTextView;
    this.backButton = backButton;
    this.badgeTextListView = badgeTextListView;
    this.bottomTabContainer = bottomTabContainer;
    this.bottomTabLayout = bottomTabLayout;
    this.bottomViewPager = bottomViewPager;
    this.characterView = characterView;
    this.contentSpace = contentSpace;
    this.genreTextView = genreTextView;
    this.goViewerButtonLayout = goViewerButtonLayout;
    this.goViewerSubTitleTextView = goViewerSubTitleTextView;
    this.goViewerTitleTextView = goViewerTitleTextView;
    this.homeWebtoonContentLayout = homeWebtoonContentLayout;
    this.likeButton = likeButton;
    this.likeCountTextView = likeCountTextView;
    this.moreButton = moreButton;
    this.progressLine = progressLine;
    this.rootLayout = rootLayout;
    this.ticketDescProgress = ticketDescProgress;
    this.ticketDescTextView = ticketDescTextView;
    this.titleGradientView = titleGradientView;
    this.titleTextView = titleTextView;
    this.toolbarLayout = toolbarLayout;
    this.topLayout = topLayout;
    this.viewCountTextView = viewCountTextView;
  }

  /**
   * Returns the CoordinatorLayout root, the same object as rootLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from one until it is added to a
   * container.
   */
  @NonNull
  public static HomeWebtoonFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, is used by the inflater only for layout parameters. When attachToParent
   * is true, the root is added with addView afterwards, which needs a non-null parent.
   */
  @NonNull
  public static HomeWebtoonFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_webtoon_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order. Each id is stored in id before its lookup, so a failed
   * lookup's break leaves the missing id there for the message.
   */
  @NonNull
  public static HomeWebtoonFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: with every view present except topLayout, the first twenty-two lookups succeed, and
    // id is R.id.topLayout at the break. viewCountTextView is never searched, and the exception
    // names topLayout.
    missingId: {
      id = R.id.artistTextView;
      AppCompatTextView artistTextView = ViewBindings.findChildViewById(rootView, id);
      if (artistTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.badgeTextListView;
      BadgeListView badgeTextListView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextListView == null) {
        break missingId;
      }

      id = R.id.bottomTabContainer;
      ConstraintLayout bottomTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabContainer == null) {
        break missingId;
      }

      id = R.id.bottomTabLayout;
      WebtoonTabLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.bottomViewPager;
      ViewPager bottomViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewPager == null) {
        break missingId;
      }

      id = R.id.characterView;
      SideBySideView characterView = ViewBindings.findChildViewById(rootView, id);
      if (characterView == null) {
        break missingId;
      }

      id = R.id.contentSpace;
      Space contentSpace = ViewBindings.findChildViewById(rootView, id);
      if (contentSpace == null) {
        break missingId;
      }

      id = R.id.genreTextView;
      AppCompatTextView genreTextView = ViewBindings.findChildViewById(rootView, id);
      if (genreTextView == null) {
        break missingId;
      }

      id = R.id.goViewerButtonLayout;
      FrameLayout goViewerButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (goViewerButtonLayout == null) {
        break missingId;
      }

      id = R.id.goViewerSubTitleTextView;
      AppCompatTextView goViewerSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (goViewerSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.goViewerTitleTextView;
      AppCompatTextView goViewerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (goViewerTitleTextView == null) {
        break missingId;
      }

      id = R.id.homeWebtoonContentLayout;
      ConstraintLayout homeWebtoonContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeWebtoonContentLayout == null) {
        break missingId;
      }

      id = R.id.likeButton;
      AppCompatImageButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeCountTextView;
      AppCompatTextView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.progressLine;
      View progressLine = ViewBindings.findChildViewById(rootView, id);
      if (progressLine == null) {
        break missingId;
      }

      // This cast sits between two lookups and is reached only if the first seventeen lookups
      // succeeded. A root that is not a CoordinatorLayout throws a ClassCastException here instead
      // of the missing-id exception.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.ticketDescProgress;
      ProgressBar ticketDescProgress = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescProgress == null) {
        break missingId;
      }

      id = R.id.ticketDescTextView;
      AppCompatTextView ticketDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescTextView == null) {
        break missingId;
      }

      id = R.id.titleGradientView;
      View titleGradientView = ViewBindings.findChildViewById(rootView, id);
      if (titleGradientView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      WebtoonAppBarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      Toolbar topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewCountTextView;
      AppCompatTextView viewCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewCountTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; rootView is cast again and passed as
      // both the root and rootLayout.
      return new HomeWebtoonFragmentBinding((CoordinatorLayout) rootView, artistTextView, backButton,
          badgeTextListView, bottomTabContainer, bottomTabLayout, bottomViewPager, characterView,
          contentSpace, genreTextView, goViewerButtonLayout, goViewerSubTitleTextView,
          goViewerTitleTextView, homeWebtoonContentLayout, likeButton, likeCountTextView,
          moreButton, progressLine, rootLayout, ticketDescProgress, ticketDescTextView,
          titleGradientView, titleTextView, toolbarLayout, topLayout, viewCountTextView);
    }
    // getResourceName gives the id's package:type/name form. The failure is reported as a
    // NullPointerException, so callers that want to handle a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

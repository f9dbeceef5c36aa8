/*
 * Binds the main schedule sub-tab fragment layout, whose WebtoonSwipeRefreshLayout root also
 * serves as refreshLayout. inflate creates the tree detached, optionally attaches it to a parent,
 * and passes the root to bind. bind looks up thirteen views below the root in a fixed order and
 * takes the root for refreshLayout without a lookup. It then either returns a binding holding all
 * fourteen references or throws, naming the first id not found.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.InfiniteViewPager;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.google.android.material.appbar.WebtoonAppBarLayout;
import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleTopBannerLayout;
import com.obnevik.kakaowebtoon.customview.layout.NestedCoordinatorLayout;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.MainSchedulePlaceHolder;
import com.obnevik.kakaowebtoon.customview.widget.smarttab.MainTabLayout;

/**
 * Fields are assigned once by the private constructor, so every instance comes from bind with each
 * reference non-null.
 */
public final class MainAppBarSubTabFragmentBinding implements ViewBinding {
  @NonNull
  private final WebtoonSwipeRefreshLayout rootView;

  @NonNull
  public final WebtoonAppBarLayout appbarLayout;

  @NonNull
  public final MainTabLayout mainSubTabLayout;

  @NonNull
  public final MainSchedulePlaceHolder placeHolder;

  /**
   * Same object as rootView and getRoot(); bind assigns it from the root rather than a lookup.
   */
  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  @NonNull
  public final DrawableCenterButton subTabAllButton;

  @NonNull
  public final NestedCoordinatorLayout subTabContainer;

  @NonNull
  public final DrawableCenterButton subTabFreeButton;

  @NonNull
  public final DrawableCenterButton subTabGidamuButton;

  @NonNull
  public final ConstraintLayout subTabLayer;

  /**
   * A ConstraintLayout Group is a helper that references other views by id rather than containing
   * them. Changing its visibility changes the visibility of those referenced views.
   */
  @NonNull
  public final Group subTabMenuContainer;

  @NonNull
  public final Space subTabMenuSpace;

  @NonNull
  public final DrawableCenterButton subTabSortButton;

  @NonNull
  public final InfiniteViewPager subTabViewPager;

  @NonNull
  public final MainScheduleTopBannerLayout topBannerLayout;

  private MainAppBarSubTabFragmentBinding(@NonNull WebtoonSwipeRefreshLayout rootView,
      @NonNull WebtoonAppBarLayout appbarLayout, @NonNull MainTabLayout mainSubTabLayout,
      @NonNull MainSchedulePlaceHolder placeHolder,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout, @NonNull DrawableCenterButton subTabAllButton,
      @NonNull NestedCoordinatorLayout subTabContainer,
      @NonNull DrawableCenterButton subTabFreeButton,
      @NonNull DrawableCenterButton subTabGidamuButton, @NonNull ConstraintLayout subTabLayer,
      @NonNull Group subTabMenuContainer, @NonNull Space subTabMenuSpace,
      @NonNull DrawableCenterButton subTabSortButton, @NonNull InfiniteViewPager subTabViewPager,
      @NonNull MainScheduleTopBannerLayout topBannerLayout) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.mainSubTabLayout = mainSubTabLayout;
    this.placeHolder = placeHolder;
    this.refreshLayout = refreshLayout;
    this.subTabAllButton = subTabAllButton;
    this.subTabContainer = subTabContainer;
    this.subTabFreeButton = subTabFreeButton;
    this.subTabGidamuButton = subTabGidamuButton;
    this.subTabLayer = subTabLayer;
    this.subTabMenuContainer = subTabMenuContainer;
    this.subTabMenuSpace = subTabMenuSpace;
    this.subTabSortButton = subTabSortButton;
    this.subTabViewPager = subTabViewPager;
    this.topBannerLayout = topBannerLayout;
  }

  @Override
  @NonNull
  public WebtoonSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAppBarSubTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAppBarSubTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root. With true it would return parent,
    // and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.main_app_bar_sub_tab_fragment, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAppBarSubTabFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the one reported below.
    int id;
    missingId: {
      id = R.id.appbarLayout;
      WebtoonAppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.mainSubTabLayout;
      MainTabLayout mainSubTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSubTabLayout == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      MainSchedulePlaceHolder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so id keeps R.id.placeHolder until the next assignment. A
      // root of another type raises ClassCastException here before any further lookup.
      WebtoonSwipeRefreshLayout refreshLayout = (WebtoonSwipeRefreshLayout) rootView;

      id = R.id.subTabAllButton;
      DrawableCenterButton subTabAllButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabAllButton == null) {
        break missingId;
      }

      id = R.id.subTabContainer;
      NestedCoordinatorLayout subTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (subTabContainer == null) {
        break missingId;
      }

      id = R.id.subTabFreeButton;
      DrawableCenterButton subTabFreeButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabFreeButton == null) {
        break missingId;
      }

      id = R.id.subTabGidamuButton;
      DrawableCenterButton subTabGidamuButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabGidamuButton == null) {
        break missingId;
      }

      id = R.id.subTabLayer;
      ConstraintLayout subTabLayer = ViewBindings.findChildViewById(rootView, id);
      if (subTabLayer == null) {
        break missingId;
      }

      id = R.id.subTabMenuContainer;
      Group subTabMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (subTabMenuContainer == null) {
        break missingId;
      }

      id = R.id.subTabMenuSpace;
      Space subTabMenuSpace = ViewBindings.findChildViewById(rootView, id);
      if (subTabMenuSpace == null) {
        break missingId;
      }

      id = R.id.subTabSortButton;
      DrawableCenterButton subTabSortButton = ViewBindings.findChildViewById(rootView, id);
      if (subTabSortButton == null) {
        break missingId;
      }

      id = R.id.subTabViewPager;
      InfiniteViewPager subTabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subTabViewPager == null) {
        break missingId;
      }

      id = R.id.topBannerLayout;
      MainScheduleTopBannerLayout topBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBannerLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root is cast a second time for
      // rootView, so rootView and refreshLayout are one instance.
      return new MainAppBarSubTabFragmentBinding((WebtoonSwipeRefreshLayout) rootView, appbarLayout,
          mainSubTabLayout, placeHolder, refreshLayout, subTabAllButton, subTabContainer,
          subTabFreeButton, subTabGidamuButton, subTabLayer, subTabMenuContainer, subTabMenuSpace,
          subTabSortButton, subTabViewPager, topBannerLayout);
    }
    // Example: if subTabSortButton is missing, the ten lookups before it succeeded and id holds
    // R.id.subTabSortButton, so the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so code
    // handling a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

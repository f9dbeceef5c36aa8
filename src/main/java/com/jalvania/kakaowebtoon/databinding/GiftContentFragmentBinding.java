/*
 * Binds the gift content fragment layout: a CoordinatorLayout root holding a back button, a title,
 * a tab view over a ViewPager, a header group, a preview container, a plain View and a Space.
 * inflate builds the tree from R.layout.gift_content_fragment and hands it to bind, which looks up
 * each child by id in a fixed order and keeps the results in final fields. If a child cannot be
 * found, bind throws a NullPointerException naming that child's resource, so no instance ever
 * holds a null field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation;
import com.obnevik.kakaowebtoon.customview.widget.IndicatorTabView;

public final class GiftContentFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final IndicatorTabView giftTabLayout;

  @NonNull
  public final ViewPager giftViewPager;

  @NonNull
  public final GroupAnimation headerGroup;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  @NonNull
  public final View tabBackgroundView;

  /**
   * Typed as a Space, which draws nothing; the tab widget itself is giftTabLayout.
   */
  @NonNull
  public final Space tabLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private GiftContentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull IndicatorTabView giftTabLayout,
      @NonNull ViewPager giftViewPager, @NonNull GroupAnimation headerGroup,
      @NonNull StatusBarFrameLayout previewContainer, @NonNull View tabBackgroundView,
      @NonNull Space tabLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.giftTabLayout = giftTabLayout;
    this.giftViewPager = giftViewPager;
    this.headerGroup = headerGroup;
    this.previewContainer = previewContainer;
    this.tabBackgroundView = tabBackgroundView;
    this.tabLayout = tabLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into layout params, so the
    // root gets params only when it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view below lets the parent generate layout params
    // even when attachToParent is false; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gift_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftContentFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that failed, so
    // only the first missing view in lookup order is reported; reaching the return means all eight
    // children were found.
    missingId: {
      id = R.id.backButton;
      // A view found under this id but of another class throws ClassCastException here instead of
      // the missing-view error.
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.giftTabLayout;
      IndicatorTabView giftTabLayout = (IndicatorTabView) ViewBindings.findChildViewById(rootView, id);
      if (giftTabLayout == null) {
        break missingId;
      }

      id = R.id.giftViewPager;
      ViewPager giftViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (giftViewPager == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      GroupAnimation headerGroup = (GroupAnimation) ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = (StatusBarFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tabBackgroundView;
      // Kept as a plain View, so any view class under this id is accepted.
      View tabBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (tabBackgroundView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      Space tabLayout = (Space) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds, so a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new GiftContentFragmentBinding((CoordinatorLayout) rootView, backButton, giftTabLayout,
          giftViewPager, headerGroup, previewContainer, tabBackgroundView, tabLayout, titleTextView);
    }
    // Example: if backButton and giftTabLayout are found but giftViewPager is not, id equals
    // R.id.giftViewPager, and getResourceName returns its full package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

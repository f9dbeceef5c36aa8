/*
 * Holds typed references to the views of a main screen layout whose root is a CoordinatorLayout.
 * The views include a bottom navigation view, several buttons, a MainNavigationLayout, a ViewStub
 * and a few plain views and spacers. Callers either inflate the layout, which then passes the new
 * root to bind, or hand an existing root to bind directly. bind looks up every required child by
 * id in a fixed order. It then either builds the binding through the private constructor or throws
 * on the first id it cannot find. Every field is final, so a binding reflects the views present
 * when bind ran.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation;
import com.obnevik.kakaowebtoon.customview.widget.MainNavigationLayout;
import com.obnevik.kakaowebtoon.customview.widget.NoticePointImageView;

public final class MainContentFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, as the ViewBinding interface requires; it is the
   * same object that was passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton cashFriendsButton;

  @NonNull
  public final BottomNavigationView mainBottomNavigationView;

  @NonNull
  public final StatusBarConstraintLayout mainContainerLayout;

  @NonNull
  public final View mainGradientView;

  @NonNull
  public final GroupAnimation mainHeaderGroup;

  @NonNull
  public final AppCompatTextView mainIndicatorTextView;

  @NonNull
  public final MainNavigationLayout mainViewPager;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final NoticePointImageView sideMenuButton;

  /**
   * Refers to the stub itself, not to what it inflates; ViewStub.inflate removes the stub from its
   * parent, so after that call this field no longer points at an attached view.
   */
  @NonNull
  public final ViewStub stupTipLayout;

  @NonNull
  public final View touchDefence;

  @NonNull
  public final Space underStatusBar;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so each
   * field marked NonNull really holds a view.
   */
  private MainContentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton cashFriendsButton,
      @NonNull BottomNavigationView mainBottomNavigationView,
      @NonNull StatusBarConstraintLayout mainContainerLayout, @NonNull View mainGradientView,
      @NonNull GroupAnimation mainHeaderGroup, @NonNull AppCompatTextView mainIndicatorTextView,
      @NonNull MainNavigationLayout mainViewPager, @NonNull StatusBarFrameLayout previewContainer,
      @NonNull AppCompatImageButton searchButton, @NonNull NoticePointImageView sideMenuButton,
      @NonNull ViewStub stupTipLayout, @NonNull View touchDefence,
      @NonNull Space underStatusBar) {
    this.rootView = rootView;
    this.cashFriendsButton = cashFriendsButton;
    this.mainBottomNavigationView = mainBottomNavigationView;
    this.mainContainerLayout = mainContainerLayout;
    this.mainGradientView = mainGradientView;
    this.mainHeaderGroup = mainHeaderGroup;
    this.mainIndicatorTextView = mainIndicatorTextView;
    this.mainViewPager = mainViewPager;
    this.previewContainer = previewContainer;
    this.searchButton = searchButton;
    this.sideMenuButton = sideMenuButton;
    this.stupTipLayout = stupTipLayout;
    this.touchDefence = touchDefence;
    this.underStatusBar = underStatusBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root view's own layout_ attributes are not turned into
    // layout params; use the three-argument form when the parent matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's root, which bind
    // needs, rather than the parent; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.main_content_fragment, parent, false);
    if (attachToParent) {
      // Callers that pass true must also pass a non-null parent, since this line dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so when a lookup fails this variable still names the
    // missing view as control leaves the labeled block.
    int id;
    // A break out of this block skips the constructor call and falls through to the error path
    // below; reaching the return inside means all thirteen children were found.
    missingId: {
      id = R.id.cashFriendsButton;
      // findChildViewById searches below rootView, never rootView itself, and its result takes the
      // declared type of the local, so a view of another class under this id fails with
      // ClassCastException rather than the missing-id error.
      AppCompatImageButton cashFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (cashFriendsButton == null) {
        break missingId;
      }

      id = R.id.mainBottomNavigationView;
      BottomNavigationView mainBottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomNavigationView == null) {
        break missingId;
      }

      id = R.id.mainContainerLayout;
      StatusBarConstraintLayout mainContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerLayout == null) {
        break missingId;
      }

      id = R.id.mainGradientView;
      View mainGradientView = ViewBindings.findChildViewById(rootView, id);
      if (mainGradientView == null) {
        break missingId;
      }

      id = R.id.mainHeaderGroup;
      GroupAnimation mainHeaderGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainHeaderGroup == null) {
        break missingId;
      }

      id = R.id.mainIndicatorTextView;
      AppCompatTextView mainIndicatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainIndicatorTextView == null) {
        break missingId;
      }

      id = R.id.mainViewPager;
      MainNavigationLayout mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.sideMenuButton;
      NoticePointImageView sideMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuButton == null) {
        break missingId;
      }

      id = R.id.stupTipLayout;
      // The lookup must happen while the stub is still in the tree; once the stub has inflated it
      // is gone, and this lookup returns null.
      ViewStub stupTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (stupTipLayout == null) {
        break missingId;
      }

      id = R.id.touchDefence;
      View touchDefence = ViewBindings.findChildViewById(rootView, id);
      if (touchDefence == null) {
        break missingId;
      }

      id = R.id.underStatusBar;
      Space underStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (underStatusBar == null) {
        break missingId;
      }

      // The root is cast without a check, so bind accepts only a CoordinatorLayout or a subclass;
      // any other root throws ClassCastException here, after all the child lookups have succeeded.
      return new MainContentFragmentBinding((CoordinatorLayout) rootView, cashFriendsButton,
          mainBottomNavigationView, mainContainerLayout, mainGradientView, mainHeaderGroup,
          mainIndicatorTextView, mainViewPager, previewContainer, searchButton, sideMenuButton,
          stupTipLayout, touchDefence, underStatusBar);
    }
    // Example: if mainGradientView is absent, the first three lookups succeed, id holds
    // R.id.mainGradientView at the break, and the message ends with that resource's full name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are missing, only the first in lookup order is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the main_home_tab_fragment layout: a CoordinatorLayout root holding a tab layout, a
 * ranking placeholder, a linear layout and an infinite view pager. Both inflate overloads end in
 * bind, which finds each child by id in a fixed order and throws a NullPointerException naming the
 * first missing one, so a returned binding has every field set. subTabContainer and getRoot both
 * return the root itself.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.InfiniteViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.RankingPlaceHolder;
import com.obnevik.kakaowebtoon.customview.widget.smarttab.InfinityTabLayout;

public final class MainHomeTabFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final InfinityTabLayout mainSubTabLayout;

  @NonNull
  public final RankingPlaceHolder placeHolder;

  /**
   * Not a child: bind assigns the root view here, the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout subTabContainer;

  @NonNull
  public final LinearLayout subTabLayer;

  @NonNull
  public final InfiniteViewPager subTabViewPager;

  private MainHomeTabFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull InfinityTabLayout mainSubTabLayout, @NonNull RankingPlaceHolder placeHolder,
      @NonNull CoordinatorLayout subTabContainer, @NonNull LinearLayout subTabLayer,
      @NonNull InfiniteViewPager subTabViewPager) {
    this.rootView = rootView;
    this.mainSubTabLayout = mainSubTabLayout;
    this.placeHolder = placeHolder;
    this.subTabContainer = subTabContainer;
    this.subTabLayer = subTabLayer;
    this.subTabViewPager = subTabViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainHomeTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the view stays detached. The view is added on the
    // next line only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_home_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHomeTabFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is set before each lookup, so a break leaves the id of the first missing view, checked as
    // mainSubTabLayout, placeHolder, subTabLayer, then subTabViewPager.
    missingId: {
      id = R.id.mainSubTabLayout;
      InfinityTabLayout mainSubTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainSubTabLayout == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RankingPlaceHolder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a CoordinatorLayout throws
      // ClassCastException.
      CoordinatorLayout subTabContainer = (CoordinatorLayout) rootView;

      id = R.id.subTabLayer;
      LinearLayout subTabLayer = ViewBindings.findChildViewById(rootView, id);
      if (subTabLayer == null) {
        break missingId;
      }

      id = R.id.subTabViewPager;
      InfiniteViewPager subTabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subTabViewPager == null) {
        break missingId;
      }

      return new MainHomeTabFragmentBinding((CoordinatorLayout) rootView, mainSubTabLayout,
          placeHolder, subTabContainer, subTabLayer, subTabViewPager);
    }
    // getResourceName maps the int id back to its package:type/entry name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a top banner layout rooted in a FrameLayout, exposing a ViewPager2, a LinearLayout
 * indicator container and two text views, one for the current position and one for the total size.
 * The inflate overloads inflate the layout and forward the root to bind. bind searches for the
 * four children one by one by ID and stops at the first one absent, throwing with its resource
 * name. Otherwise it builds the binding from the root cast to FrameLayout.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvania.kakaowebtoon.R;

public final class MainScheduleTopBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentPositionTextView;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final TextView totalSizeTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private MainScheduleTopBannerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView currentPositionTextView, @NonNull LinearLayout indicatorContainer,
      @NonNull TextView totalSizeTextView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.currentPositionTextView = currentPositionTextView;
    this.indicatorContainer = indicatorContainer;
    this.totalSizeTextView = totalSizeTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScheduleTopBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScheduleTopBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind works on this layout's root. The root is added to
    // parent afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.main_schedule_top_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScheduleTopBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order current position, indicator container, total size, view pager.
      // With only the pager and the indicator container missing, id stops at indicatorContainer
      // and that view is the one reported.
      id = R.id.currentPositionTextView;
      TextView currentPositionTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentPositionTextView == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.totalSizeTextView;
      TextView totalSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalSizeTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root that is not a FrameLayout
      // is therefore detected after, not before, any missing-child error.
      return new MainScheduleTopBannerLayoutBinding((FrameLayout) rootView, currentPositionTextView,
          indicatorContainer, totalSizeTextView, viewPager);
    }
    // Reached only through a break, so id always holds the ID of the first child that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

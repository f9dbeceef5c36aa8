/*
 * View binding for the onboarding screen: a CoordinatorLayout root holding a Space guide, a
 * SmartTabLayout indicator, a next button and a ViewPager. bind looks up the four children in a
 * fixed order and stops at the first one missing, then throws an error carrying that view's
 * resource name. inflate creates the hierarchy and passes its root to bind, so a binding returned
 * this way always has all four views.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.smarttab.SmartTabLayout;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Space guideLine;

  @NonNull
  public final SmartTabLayout indicatorLayout;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ViewPager onboardingPager;

  private OnboardingActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull Space guideLine,
      @NonNull SmartTabLayout indicatorLayout, @NonNull AppCompatButton nextButton,
      @NonNull ViewPager onboardingPager) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.indicatorLayout = indicatorLayout;
    this.nextButton = nextButton;
    this.onboardingPager = onboardingPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while not attaching still sets layout params. The manual addView runs only
    // for attachToParent, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so after a break it still names the missing view. The
    // order decides which view is reported when several are absent. For example, if both
    // indicatorLayout and nextButton are gone, the message names indicatorLayout.
    missingId: {
      id = R.id.guideLine;
      Space guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      SmartTabLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.onboardingPager;
      ViewPager onboardingPager = ViewBindings.findChildViewById(rootView, id);
      if (onboardingPager == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The cast also requires the root
      // element to be a CoordinatorLayout.
      return new OnboardingActivityBinding((CoordinatorLayout) rootView, guideLine, indicatorLayout,
          nextButton, onboardingPager);
    }
    // The numeric id becomes its full resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

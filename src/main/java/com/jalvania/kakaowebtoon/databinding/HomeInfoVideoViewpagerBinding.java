/*
 * Binds the home_info_video_viewpager layout, whose ConstraintLayout root holds a nested
 * ConstraintLayout, a text view and a ViewPager2. Both inflate overloads end in bind, which can
 * also take a root inflated elsewhere. bind looks up each child by id and either returns a binding
 * holding all three views or throws an error naming the first one it could not find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalvania.kakaowebtoon.R;

public final class HomeInfoVideoViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final AppCompatTextView videoText;

  @NonNull
  public final ViewPager2 videoViewPager2;

  private HomeInfoVideoViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout videoLayout, @NonNull AppCompatTextView videoText,
      @NonNull ViewPager2 videoViewPager2) {
    this.rootView = rootView;
    this.videoLayout = videoLayout;
    this.videoText = videoText;
    this.videoViewPager2 = videoViewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoVideoViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoVideoViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Passing parent only lets the root's layout attributes become
    // params for that parent type. Attaching is done by hand below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.home_info_video_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoVideoViewpagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each step sets id before its lookup, so after a break id names the view that was missing.
    // Lookups run in field order and only the first absence is reported.
    missingId: {
      id = R.id.videoLayout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoText;
      AppCompatTextView videoText = ViewBindings.findChildViewById(rootView, id);
      if (videoText == null) {
        break missingId;
      }

      id = R.id.videoViewPager2;
      ViewPager2 videoViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPager2 == null) {
        break missingId;
      }

      return new HomeInfoVideoViewpagerBinding((ConstraintLayout) rootView, videoLayout, videoText,
          videoViewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the home screen layout, whose CoordinatorLayout root also appears as
 * homeFragment. bind looks up four descendants by id in a fixed order and fails with a
 * NullPointerException naming the first absent one. inflate routes every new layout through bind,
 * so both entry points share the same checks.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthClipImageView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bgColorView;

  @NonNull
  public final FitWidthClipImageView bgImageView;

  @NonNull
  public final StatusBarConstraintLayout homeContainerLayout;

  /**
   * Same object as rootView: the root holds this id, and bind takes it by cast because
   * findChildViewById searches only below the root.
   */
  @NonNull
  public final CoordinatorLayout homeFragment;

  @NonNull
  public final FrameLayout webtoonHomeContainerLayout;

  private HomeFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull View bgColorView,
      @NonNull FitWidthClipImageView bgImageView,
      @NonNull StatusBarConstraintLayout homeContainerLayout,
      @NonNull CoordinatorLayout homeFragment,
      @NonNull FrameLayout webtoonHomeContainerLayout) {
    this.rootView = rootView;
    this.bgColorView = bgColorView;
    this.bgImageView = bgImageView;
    this.homeContainerLayout = homeContainerLayout;
    this.homeFragment = homeFragment;
    this.webtoonHomeContainerLayout = webtoonHomeContainerLayout;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without attaching it;
    // addView below attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Every step sets id before its lookup, so a break always carries the id that failed; the
    // return is the only exit that skips the throw.
    missingId: {
      id = R.id.bgColorView;
      View bgColorView = ViewBindings.findChildViewById(rootView, id);
      if (bgColorView == null) {
        break missingId;
      }

      id = R.id.bgImageView;
      FitWidthClipImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.homeContainerLayout;
      StatusBarConstraintLayout homeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeContainerLayout == null) {
        break missingId;
      }

      // The cast sits after the third lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException only once the first three views are found.
      CoordinatorLayout homeFragment = (CoordinatorLayout) rootView;

      id = R.id.webtoonHomeContainerLayout;
      FrameLayout webtoonHomeContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (webtoonHomeContainerLayout == null) {
        break missingId;
      }

      return new HomeFragmentBinding((CoordinatorLayout) rootView, bgColorView, bgImageView,
          homeContainerLayout, homeFragment, webtoonHomeContainerLayout);
    }
    // Example: if only webtoonHomeContainerLayout is absent, three lookups and the cast pass, and
    // id then names it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view pager layout: its ConstraintLayout root plus the single ViewPagerMultiTouchFixed
 * child, reached through the public viewPager field. inflate produces the view tree and passes its
 * root to bind. bind finds the pager by id and wraps both views, or throws with the pager id's
 * resource name when it is absent.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPagerMultiTouchFixed;

import com.jalvania.kakaowebtoon.R;

public final class ViewerPageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPagerMultiTouchFixed viewPager;

  private ViewerPageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPagerMultiTouchFixed viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params. Adding
    // the root is left to the attachToParent branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewer_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    missingId: {
      id = R.id.viewPager;
      ViewPagerMultiTouchFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both the lookup and the cast must succeed; a root that is not a ConstraintLayout throws
      // ClassCastException even though the pager was found.
      return new ViewerPageFragmentBinding((ConstraintLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

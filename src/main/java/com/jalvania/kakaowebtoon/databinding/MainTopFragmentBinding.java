/*
 * Binds the main_top_fragment layout, which holds a recycler view and a swipe refresh layout under
 * a CoordinatorLayout root. inflate builds the tree and hands its root to bind, which finds both
 * children by id and throws if either is missing.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;

public final class MainTopFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView recyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  private MainTopFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollHelperRecyclerView recyclerView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root. Attaching is then done here and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_top_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTopFragmentBinding bind(@NonNull View rootView) {
    int id;
    // recyclerView is looked up first, so if both views are absent the error names
    // R.id.recyclerView. If only refreshLayout is absent, it names R.id.refreshLayout.
    missingId: {
      id = R.id.recyclerView;
      ScrollHelperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast.
      return new MainTopFragmentBinding((CoordinatorLayout) rootView, recyclerView, refreshLayout);
    }
    // Readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

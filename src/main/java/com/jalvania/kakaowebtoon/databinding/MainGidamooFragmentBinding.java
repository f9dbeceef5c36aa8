/*
 * Binds a layout with a CoordinatorLayout root holding a ScrollHelperRecyclerView, a text view
 * named noDataTextView and a WebtoonSwipeRefreshLayout. bind resolves the three children by id in
 * that order and throws a NullPointerException naming the first one absent. inflate creates the
 * layout and then calls bind.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;

public final class MainGidamooFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as ScrollHelperRecyclerView; a view of another class under this id makes bind throw
   * ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final ScrollHelperRecyclerView gidamooRecyclerView;

  @NonNull
  public final AppCompatTextView noDataTextView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  private MainGidamooFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollHelperRecyclerView gidamooRecyclerView,
      @NonNull AppCompatTextView noDataTextView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.gidamooRecyclerView = gidamooRecyclerView;
    this.noDataTextView = noDataTextView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGidamooFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGidamooFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned, which bind needs, while the parent, if
    // given, still supplies layout params; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.main_gidamoo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGidamooFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block by break means id holds the missing view's id; only passing every
    // check reaches the return.
    missingId: {
      id = R.id.gidamooRecyclerView;
      ScrollHelperRecyclerView gidamooRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gidamooRecyclerView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      AppCompatTextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The unchecked cast requires a CoordinatorLayout root. Example: a root that has
      // gidamooRecyclerView and noDataTextView but no refreshLayout throws with the refreshLayout
      // name before this cast runs.
      return new MainGidamooFragmentBinding((CoordinatorLayout) rootView, gidamooRecyclerView,
          noDataTextView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

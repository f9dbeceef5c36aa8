/*
 * Binds a layout whose root is a ConstraintLayout and which holds a recycler view, a swipe-refresh
 * layout and a ViewStub for an empty state. inflate creates the layout and defers to bind. bind
 * finds all three children or throws an exception that names the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;

public final class MainRankingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView rankingRecyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  /**
   * Holds the stub itself, not the layout it would produce; inflating a ViewStub replaces it in
   * its parent, so this field then points at a view that has left the tree.
   */
  @NonNull
  public final ViewStub stubEmptyLayout;

  private MainRankingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollHelperRecyclerView rankingRecyclerView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout, @NonNull ViewStub stubEmptyLayout) {
    this.rootView = rootView;
    this.rankingRecyclerView = rankingRecyclerView;
    this.refreshLayout = refreshLayout;
    this.stubEmptyLayout = stubEmptyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRankingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRankingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the new view detached until the attachToParent check below decides
    // whether to add it.
    View root = inflater.inflate(R.layout.main_ranking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRankingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The recycler view is found by id anywhere under the root, so it may sit inside
      // refreshLayout rather than directly under the root.
      id = R.id.rankingRecyclerView;
      ScrollHelperRecyclerView rankingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rankingRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // bind must run before the stub is inflated; once it has replaced itself, this lookup
      // returns null and bind throws for stubEmptyLayout.
      id = R.id.stubEmptyLayout;
      ViewStub stubEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout and runs only after all three
      // children are found.
      return new MainRankingFragmentBinding((ConstraintLayout) rootView, rankingRecyclerView,
          refreshLayout, stubEmptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView;

/**
 * Holds the views of my_downloaded_fragment. The root is a CoordinatorLayout, and getRoot returns
 * it with that type.
 */
public final class MyDownloadedFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListLoadingImageView backgroundLoadingView;

  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  /**
   * Holds the ViewStub itself. Once inflated, a stub leaves the hierarchy, so the inflated layout
   * must be reached through inflate()'s return value.
   */
  @NonNull
  public final ViewStub stubEmptyLayout;

  @NonNull
  public final ViewStub stubLoginLayout;

  private MyDownloadedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ListLoadingImageView backgroundLoadingView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull ScrollHelperRecyclerView myPageRecyclerView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout, @NonNull ViewStub stubEmptyLayout,
      @NonNull ViewStub stubLoginLayout) {
    this.rootView = rootView;
    this.backgroundLoadingView = backgroundLoadingView;
    this.companyInfo = companyInfo;
    this.myPageRecyclerView = myPageRecyclerView;
    this.refreshLayout = refreshLayout;
    this.stubEmptyLayout = stubEmptyLayout;
    this.stubLoginLayout = stubLoginLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws at addView.
   */
  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_downloaded_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static MyDownloadedFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.backgroundLoadingView;
      ListLoadingImageView backgroundLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLoadingView == null) {
        break missingId;
      }

      // This ID belongs to an included layout. It is found as a plain View and wrapped in its own
      // binding.
      id = R.id.companyInfo;
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // Binding happens right away, before the remaining lookups. Callers reach the included
      // layout's views through companyInfo.
      CompanyItemViewHolderBinding binding_companyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

      id = R.id.myPageRecyclerView;
      ScrollHelperRecyclerView myPageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myPageRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stubEmptyLayout;
      ViewStub stubEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyLayout == null) {
        break missingId;
      }

      id = R.id.stubLoginLayout;
      ViewStub stubLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (stubLoginLayout == null) {
        break missingId;
      }

      return new MyDownloadedFragmentBinding((CoordinatorLayout) rootView, backgroundLoadingView,
          binding_companyInfo, myPageRecyclerView, refreshLayout, stubEmptyLayout, stubLoginLayout);
    }
    // Reports only the first missing ID. IDs inside the included layout are not checked here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

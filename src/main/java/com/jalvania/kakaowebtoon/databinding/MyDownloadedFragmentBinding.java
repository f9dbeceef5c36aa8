/*
 * Data-binding holder for the my_downloaded_fragment screen, rooted in a CoordinatorLayout. It
 * holds a loading image, an included company-info binding, the list, its swipe-refresh container
 * and two ViewStub proxies. The empty and login layouts behind the stubs are not built until code
 * inflates them. The class declares no layout variables, and instances come from inflate() or
 * bind(), which delegate to ViewDataBinding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView;

public abstract class MyDownloadedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ListLoadingImageView backgroundLoadingView;

  /**
   * companyInfo is the binding of an included layout, so its views are reached through it, for
   * example companyInfo.getRoot().
   */
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  /**
   * Holds the ViewStub through its proxy (getViewStub() until it inflates). Once inflated, a stub
   * leaves the hierarchy, so the inflated layout must be reached through inflate()'s return value.
   */
  @NonNull
  public final ViewStubProxy stubEmptyLayout;

  /**
   * Follows the same rules as stubEmptyLayout. isInflated() tells whether the stub has already
   * been replaced, and the proxy's getRoot() returns the inflated view after that.
   */
  @NonNull
  public final ViewStubProxy stubLoginLayout;

  /**
   * The stub proxies arrive already wrapping their ViewStubs; nothing is inflated in this
   * constructor.
   */
  protected MyDownloadedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListLoadingImageView backgroundLoadingView,
      CompanyItemViewHolderBinding companyInfo,
      ScrollHelperRecyclerView myPageRecyclerView,
      WebtoonSwipeRefreshLayout refreshLayout,
      ViewStubProxy stubEmptyLayout,
      ViewStubProxy stubLoginLayout) {
    super(_bindingComponent, _root, _localFieldCount);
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
    // The layout root must be a CoordinatorLayout for this cast.
    return (CoordinatorLayout) super.getRoot();
  }

  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates my_downloaded_fragment. A fragment passes its container with attachToRoot false and
    // returns getRoot() from onCreateView, leaving attachment to the fragment manager.
    return ViewDataBinding.<MyDownloadedFragmentBinding>inflateInternal(inflater, R.layout.my_downloaded_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyDownloadedFragmentBinding>inflateInternal(inflater, R.layout.my_downloaded_fragment, null, false, component);
  }

  public static MyDownloadedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyDownloadedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a root inflated from my_downloaded_fragment, since that layout id decides
    // which binding is built before the cast.
    return (MyDownloadedFragmentBinding)bind(component, view, R.layout.my_downloaded_fragment);
  }
}

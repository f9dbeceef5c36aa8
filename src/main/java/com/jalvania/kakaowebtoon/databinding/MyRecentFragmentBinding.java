/*
 * Declares typed handles for the my_recent_fragment data-binding layout. These are a nested
 * company info binding, the scroll list, a placeholder, a swipe refresh container and a lazily
 * inflated stub for the empty state. It has the same shape as the purchased fragment binding but
 * has no login stub and no view model, so it declares no variables. The inflate and bind overloads
 * hand the layout id and a binding component to ViewDataBinding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.MyPagePlaceHolder;

public abstract class MyRecentFragmentBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view, so the company info block's own children are reached
   * through it.
   */
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final MyPagePlaceHolder placeHolder;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  /**
   * Wraps a ViewStub; its views exist only after the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy stubEmptyLayout;

  protected MyRecentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompanyItemViewHolderBinding companyInfo,
      ScrollHelperRecyclerView myPageRecyclerView,
      MyPagePlaceHolder placeHolder,
      WebtoonSwipeRefreshLayout refreshLayout,
      ViewStubProxy stubEmptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyInfo = companyInfo;
    this.myPageRecyclerView = myPageRecyclerView;
    this.placeHolder = placeHolder;
    this.refreshLayout = refreshLayout;
    this.stubEmptyLayout = stubEmptyLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Narrows the base root; the layout's top view must be a CoordinatorLayout or the cast throws.
    return (CoordinatorLayout) super.getRoot();
  }

  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component overload; the four-argument form takes the component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyRecentFragmentBinding>inflateInternal(inflater, R.layout.my_recent_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyRecentFragmentBinding>inflateInternal(inflater, R.layout.my_recent_fragment, null, false, component);
  }

  public static MyRecentFragmentBinding bind(@NonNull View view) {
    // Binds an existing view tree of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyRecentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MyRecentFragmentBinding)bind(component, view, R.layout.my_recent_fragment);
  }
}

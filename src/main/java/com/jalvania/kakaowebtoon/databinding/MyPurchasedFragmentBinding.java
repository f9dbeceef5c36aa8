/*
 * Declares typed view and view-model handles for the my_purchased_fragment data-binding layout.
 * These are a nested binding for the company info block, the list, a placeholder, a swipe refresh
 * container, and two lazily inflated stubs for the empty and login states. Construction goes
 * through the static inflate and bind overloads, which delegate to ViewDataBinding with either a
 * given binding component or the default one. The view model is kept in mVm; setVm is abstract, so
 * how it is stored and applied is left to a subclass.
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

public abstract class MyPurchasedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final MyPagePlaceHolder placeHolder;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  /**
   * ViewStubProxy wraps a ViewStub whose layout is inflated only on request, so the empty and
   * login views do not exist until their stub is inflated.
   */
  @NonNull
  public final ViewStubProxy stubEmptyLayout;

  @NonNull
  public final ViewStubProxy stubLoginLayout;

  // variables
  @Nullable
  protected com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel mVm;

  protected MyPurchasedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CompanyItemViewHolderBinding companyInfo,
      ScrollHelperRecyclerView myPageRecyclerView,
      MyPagePlaceHolder placeHolder,
      WebtoonSwipeRefreshLayout refreshLayout,
      ViewStubProxy stubEmptyLayout,
      ViewStubProxy stubLoginLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyInfo = companyInfo;
    this.myPageRecyclerView = myPageRecyclerView;
    this.placeHolder = placeHolder;
    this.refreshLayout = refreshLayout;
    this.stubEmptyLayout = stubEmptyLayout;
    this.stubLoginLayout = stubLoginLayout;
  }

  public abstract void setVm(@Nullable com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel vm);

  /**
   * Returns whatever mVm holds, which is null until a value is stored.
   */
  @Nullable
  public com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased.MyPurchasedViewModel getVm() {
    return mVm;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Casts the base root; the layout's top view must be a CoordinatorLayout or this throws
    // ClassCastException.
    return (CoordinatorLayout) super.getRoot();
  }

  @NonNull
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyPurchasedFragmentBinding>inflateInternal(inflater, R.layout.my_purchased_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, with no parent and no attaching, so the caller must place
    // the returned root.
    return ViewDataBinding.<MyPurchasedFragmentBinding>inflateInternal(inflater, R.layout.my_purchased_fragment, null, false, component);
  }

  public static MyPurchasedFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyPurchasedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that already exists instead of inflating a new one; the layout id tells
    // the base class which binding to build.
    return (MyPurchasedFragmentBinding)bind(component, view, R.layout.my_purchased_fragment);
  }
}

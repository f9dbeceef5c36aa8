/*
 * Binds the favorites list screen, rooted at a CoordinatorLayout, to a nested binding for an
 * included layout, a recycler view, a placeholder, a swipe-refresh layout and two view stubs.
 * Creation follows the same route as the other data-binding classes: inflate or bind with the
 * my_favorite_fragment id, with the component defaulting from DataBindingUtil.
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

public abstract class MyFavoriteFragmentBinding extends ViewDataBinding {
  /**
   * Holds a whole binding for an included layout rather than a single view, so the included views
   * are reached through its own fields.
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
   * Both stub fields wrap a ViewStub whose layout is inflated only on demand;
   * ViewStubProxy.getRoot and getBinding stay null until then, which isInflated reports.
   */
  @NonNull
  public final ViewStubProxy stubEmptyLayout;

  @NonNull
  public final ViewStubProxy stubLoginLayout;

  protected MyFavoriteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The root of my_favorite_fragment is a CoordinatorLayout; a different root would make this
    // cast throw ClassCastException.
    return (CoordinatorLayout) super.getRoot();
  }

  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which may be null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded unchanged, so layout params come from root when it is
    // given.
    return ViewDataBinding.<MyFavoriteFragmentBinding>inflateInternal(inflater, R.layout.my_favorite_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return ViewDataBinding.<MyFavoriteFragmentBinding>inflateInternal(inflater, R.layout.my_favorite_fragment, null, false, component);
  }

  public static MyFavoriteFragmentBinding bind(@NonNull View view) {
    // The view must come from my_favorite_fragment, the id the base bind matches against.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyFavoriteFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general ViewDataBinding returned by the base bind.
    return (MyFavoriteFragmentBinding)bind(component, view, R.layout.my_favorite_fragment);
  }
}

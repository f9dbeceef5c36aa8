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
import com.obnevik.kakaowebtoon.customview.widget.MyPagePlaceHolder;

/**
 * Binds the favorites layout. companyInfo is a nested binding for an included layout, and the two
 * ViewStub fields hold layouts not yet inflated.
 */
public final class MyFavoriteFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ScrollHelperRecyclerView myPageRecyclerView;

  @NonNull
  public final MyPagePlaceHolder placeHolder;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewStub stubEmptyLayout;

  @NonNull
  public final ViewStub stubLoginLayout;

  private MyFavoriteFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull ScrollHelperRecyclerView myPageRecyclerView,
      @NonNull MyPagePlaceHolder placeHolder,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout, @NonNull ViewStub stubEmptyLayout,
      @NonNull ViewStub stubLoginLayout) {
    this.rootView = rootView;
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
    return rootView;
  }

  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyFavoriteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_favorite_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFavoriteFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.companyInfo;
      // Found as a plain View because only the nested binding below keeps a typed reference to it.
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // Only the nested binding is stored, not the raw view. Any exception thrown inside that bind
      // surfaces before the remaining lookups here run.
      CompanyItemViewHolderBinding bindingCompanyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

      id = R.id.myPageRecyclerView;
      ScrollHelperRecyclerView myPageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myPageRecyclerView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      MyPagePlaceHolder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // An inflated ViewStub replaces itself in its parent. Binding this same root again after
      // either stub was inflated therefore stops here or at the next lookup with the missing-id
      // error. The stored stub fields keep pointing at the detached stubs.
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

      // Throws ClassCastException unless the layout root is a CoordinatorLayout.
      return new MyFavoriteFragmentBinding((CoordinatorLayout) rootView, bindingCompanyInfo,
          myPageRecyclerView, placeHolder, refreshLayout, stubEmptyLayout, stubLoginLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

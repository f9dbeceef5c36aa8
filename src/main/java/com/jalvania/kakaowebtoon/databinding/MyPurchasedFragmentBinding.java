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
 * Holds the views of my_purchased_fragment, including a nested binding for the included
 * companyInfo layout and two ViewStubs that are not yet inflated.
 */
public final class MyPurchasedFragmentBinding implements ViewBinding {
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

  private MyPurchasedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull ScrollHelperRecyclerView myPageRecyclerView,
      @NonNull MyPagePlaceHolder placeHolder, @NonNull WebtoonSwipeRefreshLayout refreshLayout,
      @NonNull ViewStub stubEmptyLayout, @NonNull ViewStub stubLoginLayout) {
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
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it. Inflation
   * itself never attaches, so the root is added to parent only once.
   */
  @NonNull
  public static MyPurchasedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_purchased_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing view in field order and names it in a NullPointerException. The
   * root must be a CoordinatorLayout.
   */
  @NonNull
  public static MyPurchasedFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.companyInfo;
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // The included layout is checked by its own binding, which can throw for a child missing
      // inside it before later ids here are checked.
      CompanyItemViewHolderBinding binding_companyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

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

      // A stub is found only while it is still in the hierarchy. ViewStub.inflate replaces it, so
      // binding a root after a stub was inflated can fail here.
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

      return new MyPurchasedFragmentBinding((CoordinatorLayout) rootView, binding_companyInfo,
          myPageRecyclerView, placeHolder, refreshLayout, stubEmptyLayout, stubLoginLayout);
    }
    // id still holds the last value assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

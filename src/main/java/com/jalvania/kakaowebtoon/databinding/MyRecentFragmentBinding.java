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
 * Holds the views of my_recent_fragment. It matches the purchased-page layout except that it has
 * no login stub.
 */
public final class MyRecentFragmentBinding implements ViewBinding {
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

  private MyRecentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull ScrollHelperRecyclerView myPageRecyclerView,
      @NonNull MyPagePlaceHolder placeHolder, @NonNull WebtoonSwipeRefreshLayout refreshLayout,
      @NonNull ViewStub stubEmptyLayout) {
    this.rootView = rootView;
    this.companyInfo = companyInfo;
    this.myPageRecyclerView = myPageRecyclerView;
    this.placeHolder = placeHolder;
    this.refreshLayout = refreshLayout;
    this.stubEmptyLayout = stubEmptyLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is required when attachToParent is true, because addView is called on it directly. The
   * root is always inflated detached and then added by hand.
   */
  @NonNull
  public static MyRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_recent_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing view. The root must be a
   * CoordinatorLayout or the cast throws.
   */
  @NonNull
  public static MyRecentFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.companyInfo;
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // Binding the included view can throw for that layout's own missing children. In that case
      // the ids below are never checked.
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

      // The stub can be found only before it is inflated, because inflating removes it from the
      // hierarchy.
      id = R.id.stubEmptyLayout;
      ViewStub stubEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (stubEmptyLayout == null) {
        break missingId;
      }

      return new MyRecentFragmentBinding((CoordinatorLayout) rootView, binding_companyInfo,
          myPageRecyclerView, placeHolder, refreshLayout, stubEmptyLayout);
    }
    // id was set just before the failing lookup, so the name reported is the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

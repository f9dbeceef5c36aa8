/*
 * Binds the main_gift_fragment layout: a ConstraintLayout root with a recycler view, a placeholder
 * view and a swipe-refresh layout. Both inflate overloads pass through bind, which finds the three
 * children by id in order and throws a NullPointerException naming the first one it cannot find,
 * so a returned binding never has a null field.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.MainGiftPlaceHolder;

public final class MainGiftFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollHelperRecyclerView mainGiftRecyclerView;

  @NonNull
  public final MainGiftPlaceHolder placeHolder;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  private MainGiftFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollHelperRecyclerView mainGiftRecyclerView,
      @NonNull MainGiftPlaceHolder placeHolder,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.mainGiftRecyclerView = mainGiftRecyclerView;
    this.placeHolder = placeHolder;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGiftFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGiftFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation. The view is added only when attachToParent
    // is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.main_gift_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGiftFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id tracks the current lookup. The views are checked as recycler view, then placeholder, then
    // refresh layout, and the first one missing is reported.
    missingId: {
      id = R.id.mainGiftRecyclerView;
      ScrollHelperRecyclerView mainGiftRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainGiftRecyclerView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      MainGiftPlaceHolder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Unlike the other fields, the root is only cast, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new MainGiftFragmentBinding((ConstraintLayout) rootView, mainGiftRecyclerView,
          placeHolder, refreshLayout);
    }
    // getResourceName maps the int id back to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

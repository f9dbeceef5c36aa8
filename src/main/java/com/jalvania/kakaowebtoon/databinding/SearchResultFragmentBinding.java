/*
 * Binds the search_result_fragment layout, whose root is a CoordinatorLayout, to fields for its
 * close button, empty-result and keyword texts, header view, loading image, preview container and
 * result list. inflate builds the hierarchy and calls bind, which resolves seven children by ID in
 * declaration order. bind throws NullPointerException naming the first child it cannot find. The
 * root is exposed twice, through getRoot and through searchResultRoot, both the same
 * CoordinatorLayout instance. A view of a different class at one of these IDs fails with
 * ClassCastException when it is assigned to its typed local.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView;

public final class SearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView emptyResultTextView;

  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatTextView keyWordTextView;

  @NonNull
  public final ListLoadingImageView loadingViewLayout;

  @NonNull
  public final StatusBarFrameLayout previewContainer;

  @NonNull
  public final RecyclerView resultRecyclerView;

  /**
   * Same object as rootView, so calling methods on either one affects the single root view.
   */
  @NonNull
  public final CoordinatorLayout searchResultRoot;

  private SearchResultFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatTextView emptyResultTextView,
      @NonNull View headerView, @NonNull AppCompatTextView keyWordTextView,
      @NonNull ListLoadingImageView loadingViewLayout, @NonNull StatusBarFrameLayout previewContainer,
      @NonNull RecyclerView resultRecyclerView, @NonNull CoordinatorLayout searchResultRoot) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyResultTextView = emptyResultTextView;
    this.headerView = headerView;
    this.keyWordTextView = keyWordTextView;
    this.loadingViewLayout = loadingViewLayout;
    this.previewContainer = previewContainer;
    this.resultRecyclerView = resultRecyclerView;
    this.searchResultRoot = searchResultRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached by addView only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.search_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id at the failing view. With
    // closeButton present but emptyResultTextView absent, the message names emptyResultTextView
    // and no later lookup runs.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.emptyResultTextView;
      AppCompatTextView emptyResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultTextView == null) {
        break missingId;
      }

      id = R.id.headerView;
      // Typed as plain View, so any widget class under this ID is accepted.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.keyWordTextView;
      AppCompatTextView keyWordTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyWordTextView == null) {
        break missingId;
      }

      id = R.id.loadingViewLayout;
      ListLoadingImageView loadingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.resultRecyclerView;
      RecyclerView resultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      // The root is not searched for but taken by cast, so a root that is not a CoordinatorLayout
      // raises ClassCastException here rather than the missing-ID error.
      CoordinatorLayout searchResultRoot = (CoordinatorLayout) rootView;

      return new SearchResultFragmentBinding((CoordinatorLayout) rootView, closeButton,
          emptyResultTextView, headerView, keyWordTextView, loadingViewLayout, previewContainer,
          resultRecyclerView, searchResultRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

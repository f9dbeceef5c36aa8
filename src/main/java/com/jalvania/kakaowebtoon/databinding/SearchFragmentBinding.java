/*
 * Binds the search_fragment layout, a CoordinatorLayout root with these children: a back button,
 * an UnderLineEditText plus background, top dummy and fake text views, a reset image, hint and
 * empty-result texts, a loading image and a ScrollHelperRecyclerView. Both inflate overloads end
 * in bind, the only caller of the private constructor. bind resolves thirteen children by id and
 * stores them with the root in final fields. It checks the views in declaration order and throws
 * NullPointerException naming the first missing id, so a returned binding has every field set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView;
import com.obnevik.kakaowebtoon.customview.widget.UnderLineEditText;

public final class SearchFragmentBinding implements ViewBinding {
  /**
   * The inflated top view itself, returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton backButtonImageView;

  @NonNull
  public final AppCompatTextView emptyResultKeyWordTextView;

  @NonNull
  public final AppCompatTextView emptyResultTextView;

  @NonNull
  public final AppCompatTextView hintTextView;

  /**
   * Declared as ListLoadingImageView, so a view with this id of any other type makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ListLoadingImageView loadingViewLayout;

  @NonNull
  public final ConstraintLayout searchContainerLayout;

  @NonNull
  public final UnderLineEditText searchEditText;

  @NonNull
  public final View searchEditTextBackgroundView;

  @NonNull
  public final View searchEditTextTopDummyView;

  @NonNull
  public final TextView searchFakeTextView;

  /**
   * The layout must declare this id as a ScrollHelperRecyclerView or a subclass; otherwise the
   * typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final ScrollHelperRecyclerView searchRecyclerView;

  @NonNull
  public final AppCompatImageView searchResetBtnImageView;

  @NonNull
  public final StatusBarConstraintLayout searchStatusBarConstraintLayout;

  private SearchFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton backButtonImageView,
      @NonNull AppCompatTextView emptyResultKeyWordTextView,
      @NonNull AppCompatTextView emptyResultTextView, @NonNull AppCompatTextView hintTextView,
      @NonNull ListLoadingImageView loadingViewLayout,
      @NonNull ConstraintLayout searchContainerLayout, @NonNull UnderLineEditText searchEditText,
      @NonNull View searchEditTextBackgroundView, @NonNull View searchEditTextTopDummyView,
      @NonNull TextView searchFakeTextView, @NonNull ScrollHelperRecyclerView searchRecyclerView,
      @NonNull AppCompatImageView searchResetBtnImageView,
      @NonNull StatusBarConstraintLayout searchStatusBarConstraintLayout) {
    this.rootView = rootView;
    this.backButtonImageView = backButtonImageView;
    this.emptyResultKeyWordTextView = emptyResultKeyWordTextView;
    this.emptyResultTextView = emptyResultTextView;
    this.hintTextView = hintTextView;
    this.loadingViewLayout = loadingViewLayout;
    this.searchContainerLayout = searchContainerLayout;
    this.searchEditText = searchEditText;
    this.searchEditTextBackgroundView = searchEditTextBackgroundView;
    this.searchEditTextTopDummyView = searchEditTextTopDummyView;
    this.searchFakeTextView = searchFakeTextView;
    this.searchRecyclerView = searchRecyclerView;
    this.searchResetBtnImageView = searchResetBtnImageView;
    this.searchStatusBarConstraintLayout = searchStatusBarConstraintLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no layout params from a container, and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the return value is this layout's root
    // and not parent. addView below attaches it and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out here with id left at the failed id. For example, if only
    // searchResetBtnImageView is missing, eleven lookups succeed, id equals its id, and
    // searchStatusBarConstraintLayout is never checked.
    missingId: {
      id = R.id.backButtonImageView;
      AppCompatImageButton backButtonImageView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonImageView == null) {
        break missingId;
      }

      id = R.id.emptyResultKeyWordTextView;
      AppCompatTextView emptyResultKeyWordTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultKeyWordTextView == null) {
        break missingId;
      }

      id = R.id.emptyResultTextView;
      AppCompatTextView emptyResultTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultTextView == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      AppCompatTextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.loadingViewLayout;
      ListLoadingImageView loadingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewLayout == null) {
        break missingId;
      }

      id = R.id.searchContainerLayout;
      ConstraintLayout searchContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchContainerLayout == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      UnderLineEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchEditTextBackgroundView;
      // The background and dummy views are both typed as plain View, so any widget type with these
      // ids is accepted.
      View searchEditTextBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextBackgroundView == null) {
        break missingId;
      }

      id = R.id.searchEditTextTopDummyView;
      View searchEditTextTopDummyView = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextTopDummyView == null) {
        break missingId;
      }

      id = R.id.searchFakeTextView;
      // Typed as android.widget.TextView rather than AppCompatTextView, so the layout may use any
      // TextView subclass for this id.
      TextView searchFakeTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchFakeTextView == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      ScrollHelperRecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchResetBtnImageView;
      AppCompatImageView searchResetBtnImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchResetBtnImageView == null) {
        break missingId;
      }

      id = R.id.searchStatusBarConstraintLayout;
      // The last lookup; reaching the return below means all thirteen children were found.
      StatusBarConstraintLayout searchStatusBarConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchStatusBarConstraintLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a CoordinatorLayout. This check
      // happens only after every lookup has succeeded.
      return new SearchFragmentBinding((CoordinatorLayout) rootView, backButtonImageView,
          emptyResultKeyWordTextView, emptyResultTextView, hintTextView, loadingViewLayout,
          searchContainerLayout, searchEditText, searchEditTextBackgroundView,
          searchEditTextTopDummyView, searchFakeTextView, searchRecyclerView,
          searchResetBtnImageView, searchStatusBarConstraintLayout);
    }
    // Builds the message from the package:type/entry resource name of the id left by the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

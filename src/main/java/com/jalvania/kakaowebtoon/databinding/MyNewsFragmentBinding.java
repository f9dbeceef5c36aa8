/*
 * Binds the my_news_fragment layout: a ConstraintLayout root holding a back button, a loading
 * view, login and empty-state groups, a refresh layout, a news RecyclerView and title text.
 * inflate builds the tree from the layout resource and passes its root to bind. bind looks up each
 * of the eleven child views by id in a fixed order. It either returns a binding that holds all of
 * them or throws on the first one that is absent. The fields are final, so the binding keeps the
 * views it found when it was bound.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;

public final class MyNewsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final View backgroundLoadingView;

  @NonNull
  public final Group emptyContainer;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final Group loginContainer;

  @NonNull
  public final AppCompatTextView loginTitleTextView;

  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyNewsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View backgroundLoadingView,
      @NonNull Group emptyContainer, @NonNull AppCompatTextView emptyTextView,
      @NonNull ConstraintLayout gnbContainerLayout, @NonNull AppCompatButton loginButton,
      @NonNull Group loginContainer, @NonNull AppCompatTextView loginTitleTextView,
      @NonNull RecyclerView newsRecyclerView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundLoadingView = backgroundLoadingView;
    this.emptyContainer = emptyContainer;
    this.emptyTextView = emptyTextView;
    this.gnbContainerLayout = gnbContainerLayout;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginTitleTextView = loginTitleTextView;
    this.newsRecyclerView = newsRecyclerView;
    this.refreshLayout = refreshLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyNewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyNewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, though a non-null parent still
    // supplies layout params for the root. Attachment is done by hand below, so bind always gets
    // the layout's own root; an attaching inflate would return the parent instead.
    View root = inflater.inflate(R.layout.my_news_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyNewsFragmentBinding bind(@NonNull View rootView) {
    // id holds the identifier of the lookup in progress. When a lookup fails and control breaks
    // out of the labeled block, id still names the missing view, which the error message then
    // reports.
    int id;
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no view carries the id. Its result is cast to the
      // declared type, so a view that has the id but a different class throws ClassCastException
      // instead.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundLoadingView;
      View backgroundLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLoadingView == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      Group emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      Group loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginTitleTextView;
      AppCompatTextView loginTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleTextView == null) {
        break missingId;
      }

      id = R.id.newsRecyclerView;
      RecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      WebtoonSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root must itself be a ConstraintLayout,
      // or this cast throws.
      return new MyNewsFragmentBinding((ConstraintLayout) rootView, backButton,
          backgroundLoadingView, emptyContainer, emptyTextView, gnbContainerLayout, loginButton,
          loginContainer, loginTitleTextView, newsRecyclerView, refreshLayout, titleTextView);
    }
    // Example: if the back button and the loading view are found but emptyContainer is not, id
    // here is R.id.emptyContainer. The exception message then ends with that id's full resource
    // name, as returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

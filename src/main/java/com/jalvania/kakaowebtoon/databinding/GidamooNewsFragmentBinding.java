/*
 * Holds typed references to the twelve required child views of the gidamoo_news_fragment layout
 * under its ConstraintLayout root, including two Group views, a swipe-refresh layout and a
 * recycler view. The inflate overloads inflate the layout and defer to bind, which finds each
 * child by id in a fixed order and creates the binding only when all are present. If any is
 * absent, bind throws before construction, so a returned binding never holds a null field. Fields
 * are final and assigned once by the private constructor.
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
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.widget.WebtoonSwipeRefreshLayout;

import com.jalvania.kakaowebtoon.R;

public final class GidamooNewsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final View backgroundLoadingView;

  @NonNull
  public final AppCompatImageButton editBtn;

  /**
   * This is a ConstraintLayout Group, so setting its visibility applies to the views it references
   * in the layout, not to children of its own.
   */
  @NonNull
  public final Group emptyContainer;

  @NonNull
  public final AppCompatTextView emptyTextView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatButton loginButton;

  /**
   * Also a Group, so it works the same way as emptyContainer.
   */
  @NonNull
  public final Group loginContainer;

  @NonNull
  public final AppCompatTextView loginTitleTextView;

  @NonNull
  public final ScrollHelperRecyclerView recyclerView;

  @NonNull
  public final WebtoonSwipeRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private GidamooNewsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull View backgroundLoadingView,
      @NonNull AppCompatImageButton editBtn, @NonNull Group emptyContainer,
      @NonNull AppCompatTextView emptyTextView, @NonNull ConstraintLayout headerLayout,
      @NonNull AppCompatButton loginButton, @NonNull Group loginContainer,
      @NonNull AppCompatTextView loginTitleTextView, @NonNull ScrollHelperRecyclerView recyclerView,
      @NonNull WebtoonSwipeRefreshLayout refreshLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundLoadingView = backgroundLoadingView;
    this.editBtn = editBtn;
    this.emptyContainer = emptyContainer;
    this.emptyTextView = emptyTextView;
    this.headerLayout = headerLayout;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginTitleTextView = loginTitleTextView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GidamooNewsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout parameters declared on the root in XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take its layout parameters from parent
    // and leaves the add to the check below. That check needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.gidamoo_news_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    missingId: {
      // Lookups follow this order, so the first missing view in the list is the one reported. With
      // both loginButton and titleTextView absent, the message names loginButton.
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backgroundLoadingView;
      View backgroundLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLoadingView == null) {
        break missingId;
      }

      id = R.id.editBtn;
      AppCompatImageButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.emptyContainer;
      // A Group, though a ConstraintLayout helper, sits in the view tree with its own id, so it is
      // checked and reported the same way as any other child.
      Group emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      AppCompatTextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.recyclerView;
      ScrollHelperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The unchecked cast of the root throws ClassCastException if the layout's root is not a
      // ConstraintLayout, even after every child was found.
      return new GidamooNewsFragmentBinding((ConstraintLayout) rootView, backButton,
          backgroundLoadingView, editBtn, emptyContainer, emptyTextView, headerLayout, loginButton,
          loginContainer, loginTitleTextView, recyclerView, refreshLayout, titleTextView);
    }
    // The missing id becomes its full name, such as package:id/refreshLayout, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the six required child views of the gidamoo_news_edit_fragment layout,
 * rooted in a ConstraintLayout. The inflate overloads read the layout and route it through bind,
 * which checks each child by id in a fixed order. It builds the binding only if all six exist;
 * otherwise it throws before any binding is created. Each field is final and set once by the
 * private constructor, so the references stay tied to the view tree they were found in.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ScrollHelperRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class GidamooNewsEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundLoadingView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ScrollHelperRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private GidamooNewsEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundLoadingView, @NonNull AppCompatImageButton closeImageButton,
      @NonNull AppCompatTextView deleteBtnTextView, @NonNull ConstraintLayout headerLayout,
      @NonNull ScrollHelperRecyclerView recyclerView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backgroundLoadingView = backgroundLoadingView;
    this.closeImageButton = closeImageButton;
    this.deleteBtnTextView = deleteBtnTextView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GidamooNewsEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GidamooNewsEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take layout parameters from
    // parent. The manual addView below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gidamoo_news_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GidamooNewsEditFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the exception names the first
      // in the list. For example, with both headerLayout and recyclerView absent, the message
      // reports headerLayout.
      id = R.id.backgroundLoadingView;
      View backgroundLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLoadingView == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.deleteBtnTextView;
      AppCompatTextView deleteBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnTextView == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      ScrollHelperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when all children were found.
      return new GidamooNewsEditFragmentBinding((ConstraintLayout) rootView, backgroundLoadingView,
          closeImageButton, deleteBtnTextView, headerLayout, recyclerView, titleTextView);
    }
    // getResourceName turns the stored id into its full name, of the form package:id/recyclerView
    // when recyclerView was the missing view, and the message is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the my_downloaded_detail_fragment layout without data binding. inflate()
 * builds the view tree, then bind() looks up each required child by id and stores it in a final
 * field. bind() checks the children in a fixed order and throws on the first one it cannot find,
 * so a returned binding has every field set. contentContainerLayout is not looked up: it is the
 * root view cast, so it and getRoot() return the same object.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;

/**
 * Instances come only from bind(), since the constructor is private. Every field is final, so a
 * binding stays tied to one inflated view tree for its whole life.
 */
public final class MyDownloadedDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton closeEditImageButton;

  @NonNull
  public final ConstraintLayout contentContainerLayout;

  @NonNull
  public final View deleteBtnBackgroundView;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final DrawableCenterButton editImageButton;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final RecyclerView mainRecyclerView;

  @NonNull
  public final Group normalMode;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyDownloadedDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton closeEditImageButton,
      @NonNull ConstraintLayout contentContainerLayout, @NonNull View deleteBtnBackgroundView,
      @NonNull AppCompatTextView deleteBtnTextView, @NonNull DrawableCenterButton editImageButton,
      @NonNull ConstraintLayout gnbContainerLayout, @NonNull RecyclerView mainRecyclerView,
      @NonNull Group normalMode, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeEditImageButton = closeEditImageButton;
    this.contentContainerLayout = contentContainerLayout;
    this.deleteBtnBackgroundView = deleteBtnBackgroundView;
    this.deleteBtnTextView = deleteBtnTextView;
    this.editImageButton = editImageButton;
    this.gnbContainerLayout = gnbContainerLayout;
    this.mainRecyclerView = mainRecyclerView;
    this.normalMode = normalMode;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root's XML layout parameters are not
    // resolved against any container. Use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDownloadedDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent, which is what bind() needs. The parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.my_downloaded_detail_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDownloadedDetailFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the view that
    // was null. If several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.closeEditImageButton;
      AppCompatImageButton closeEditImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEditImageButton == null) {
        break missingId;
      }

      // No lookup and no null check here, because the cast makes the root itself the content
      // container. A root of another type throws ClassCastException instead of the missing-view
      // error.
      ConstraintLayout contentContainerLayout = (ConstraintLayout) rootView;

      id = R.id.deleteBtnBackgroundView;
      View deleteBtnBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnBackgroundView == null) {
        break missingId;
      }

      id = R.id.deleteBtnTextView;
      AppCompatTextView deleteBtnTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnTextView == null) {
        break missingId;
      }

      id = R.id.editImageButton;
      DrawableCenterButton editImageButton = ViewBindings.findChildViewById(rootView, id);
      if (editImageButton == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      RecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.normalMode;
      Group normalMode = ViewBindings.findChildViewById(rootView, id);
      if (normalMode == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root is cast again here for the rootView
      // field.
      return new MyDownloadedDetailFragmentBinding((ConstraintLayout) rootView, backButton,
          closeEditImageButton, contentContainerLayout, deleteBtnBackgroundView, deleteBtnTextView,
          editImageButton, gnbContainerLayout, mainRecyclerView, normalMode, titleTextView);
    }
    // getResourceName turns the numeric id into its full name in the package:type/entry form, so
    // the exception message names the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

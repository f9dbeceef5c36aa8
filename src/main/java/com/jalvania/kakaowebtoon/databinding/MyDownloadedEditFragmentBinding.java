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

/**
 * Holds the views of my_downloaded_edit_fragment. All fields are final and non-null once bind
 * returns.
 */
public final class MyDownloadedEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final ScrollHelperRecyclerView editRecyclerView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyDownloadedEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeImageButton,
      @NonNull AppCompatTextView deleteBtnTextView,
      @NonNull ScrollHelperRecyclerView editRecyclerView,
      @NonNull ConstraintLayout gnbContainerLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
    this.deleteBtnTextView = deleteBtnTextView;
    this.editRecyclerView = editRecyclerView;
    this.gnbContainerLayout = gnbContainerLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDownloadedEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the view afterwards. A null parent with
   * attachToParent true fails at addView.
   */
  @NonNull
  public static MyDownloadedEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_downloaded_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing ID. A root that is not a
   * ConstraintLayout fails at the cast instead.
   */
  @NonNull
  public static MyDownloadedEditFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Assigned before the lookup so the error below names this view if it is absent.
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

      id = R.id.editRecyclerView;
      ScrollHelperRecyclerView editRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editRecyclerView == null) {
        break missingId;
      }

      id = R.id.gnbContainerLayout;
      ConstraintLayout gnbContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (gnbContainerLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view.
      return new MyDownloadedEditFragmentBinding((ConstraintLayout) rootView, closeImageButton,
          deleteBtnTextView, editRecyclerView, gnbContainerLayout, titleTextView);
    }
    // getResourceName gives the full package:type/name form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

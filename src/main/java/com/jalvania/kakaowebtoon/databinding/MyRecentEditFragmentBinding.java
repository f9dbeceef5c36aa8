package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Holds the views of my_recent_edit_fragment. gnbContainerLayout is a ConstraintLayout nested
 * inside the root, not the root itself.
 */
public final class MyRecentEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final AppCompatTextView deleteBtnTextView;

  @NonNull
  public final RecyclerView editRecyclerView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyRecentEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeImageButton,
      @NonNull AppCompatTextView deleteBtnTextView, @NonNull RecyclerView editRecyclerView,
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
  public static MyRecentEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws at addView. Passing false to inflate keeps the
   * parent's layout params while attaching only once.
   */
  @NonNull
  public static MyRecentEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_recent_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so a break leaves it naming the missing view. The root must be a
   * ConstraintLayout or the cast throws.
   */
  @NonNull
  public static MyRecentEditFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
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
      RecyclerView editRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editRecyclerView == null) {
        break missingId;
      }

      // Searches the root's subtree by id, so this finds the inner container rather than the root.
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

      return new MyRecentEditFragmentBinding((ConstraintLayout) rootView, closeImageButton,
          deleteBtnTextView, editRecyclerView, gnbContainerLayout, titleTextView);
    }
    // Reached only through a break. The message carries the resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

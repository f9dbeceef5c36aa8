/*
 * Binds the my_purchased_edit_fragment layout: a ConstraintLayout root with a close button, a
 * title, a ConstraintLayout named gnbContainerLayout and an editRecyclerView. inflate builds the
 * tree and passes the root to bind. bind finds the four children by id and returns a binding over
 * them, or throws a NullPointerException that names the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MyPurchasedEditFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeImageButton;

  @NonNull
  public final RecyclerView editRecyclerView;

  @NonNull
  public final ConstraintLayout gnbContainerLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MyPurchasedEditFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeImageButton, @NonNull RecyclerView editRecyclerView,
      @NonNull ConstraintLayout gnbContainerLayout, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageButton = closeImageButton;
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
  public static MyPurchasedEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPurchasedEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only after inflating with false, so root is the layout's own root when
    // it is passed to bind. If attachToParent is true and parent is null, the call fails at
    // addView.
    View root = inflater.inflate(R.layout.my_purchased_edit_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPurchasedEditFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null. The break skips the return and
    // falls through to the error path with id still set.
    missingId: {
      id = R.id.closeImageButton;
      AppCompatImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.editRecyclerView;
      RecyclerView editRecyclerView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all four children have been found. The root must also be a
      // ConstraintLayout, or this cast throws.
      return new MyPurchasedEditFragmentBinding((ConstraintLayout) rootView, closeImageButton,
          editRecyclerView, gnbContainerLayout, titleTextView);
    }
    // Example: if only titleTextView is missing, the three earlier lookups pass and id is
    // R.id.titleTextView. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

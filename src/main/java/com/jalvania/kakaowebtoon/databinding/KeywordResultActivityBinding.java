/*
 * Binds keyword_result_activity, whose root is a CoordinatorLayout, to its two child containers.
 * inflate builds the tree and passes the root to bind. bind looks up fragmentContainerLayout and
 * then previewContainer by id, and fails with a NullPointerException naming the first id it cannot
 * find.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.layout.StatusBarFrameLayout;

public final class KeywordResultActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout fragmentContainerLayout;

  /**
   * Its lookup in bind must return an instance of StatusBarFrameLayout, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final StatusBarFrameLayout previewContainer;

  private KeywordResultActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout fragmentContainerLayout,
      @NonNull StatusBarFrameLayout previewContainer) {
    this.rootView = rootView;
    this.fragmentContainerLayout = fragmentContainerLayout;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching happens by hand, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static KeywordResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyword_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordResultActivityBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // If both children are absent, the message names fragmentContainerLayout, because it is looked
    // up first and the block is left before previewContainer is tried.
    missingId: {
      id = R.id.fragmentContainerLayout;
      CoordinatorLayout fragmentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerLayout == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      StatusBarFrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a CoordinatorLayout; fragmentContainerLayout
      // is a separate CoordinatorLayout found by id, not the root.
      return new KeywordResultActivityBinding((CoordinatorLayout) rootView, fragmentContainerLayout,
          previewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

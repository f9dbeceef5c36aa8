/*
 * Binds the viewer_tip_layout tree, exposing its root ConstraintLayout plus a BubbleTextView and a
 * ListTypeTipView as final fields. inflate builds the tree and delegates to bind, which looks up
 * both children in order. If either is absent, bind throws a NullPointerException naming the first
 * missing ID instead of returning a partial binding.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.BubbleTextView;
import com.obnevik.kakaowebtoon.customview.widget.ListTypeTipView;

public final class ViewerTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleTextView mainMenuTipTextView;

  @NonNull
  public final ListTypeTipView viewerTipView;

  private ViewerTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleTextView mainMenuTipTextView, @NonNull ListTypeTipView viewerTipView) {
    this.rootView = rootView;
    this.mainMenuTipTextView = mainMenuTipTextView;
    this.viewerTipView = viewerTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's own root, not the parent; the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.viewer_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If mainMenuTipTextView is missing, the break leaves id at R.id.mainMenuTipTextView and
    // viewerTipView is never searched.
    missingId: {
      id = R.id.mainMenuTipTextView;
      BubbleTextView mainMenuTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTipTextView == null) {
        break missingId;
      }

      id = R.id.viewerTipView;
      ListTypeTipView viewerTipView = ViewBindings.findChildViewById(rootView, id);
      if (viewerTipView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a
      // ConstraintLayout.
      return new ViewerTipLayoutBinding((ConstraintLayout) rootView, mainMenuTipTextView,
          viewerTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

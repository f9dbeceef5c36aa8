/*
 * Binds the preview message row: a FrameLayout root with a button, a ConstraintLayout and a text
 * view, all three required. inflate builds the layout and delegates to bind, which looks up each
 * id in order and throws a NullPointerException naming the first one missing, so a returned
 * binding never holds a null view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class HomeFirstPreviewMessageViewHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final ConstraintLayout previewMessageLayout;

  @NonNull
  public final AppCompatTextView previewMessageTextView;

  private HomeFirstPreviewMessageViewHolderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton confirmButton,
      @NonNull ConstraintLayout previewMessageLayout,
      @NonNull AppCompatTextView previewMessageTextView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.previewMessageLayout = previewMessageLayout;
    this.previewMessageTextView = previewMessageTextView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFirstPreviewMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFirstPreviewMessageViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; addView does the attaching, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.home_first_preview_message_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFirstPreviewMessageViewHolderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id tracks the lookup in progress; a break leaves it on the failed id, and only the return
    // inside the block bypasses the throw.
    missingId: {
      id = R.id.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.previewMessageLayout;
      ConstraintLayout previewMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewMessageLayout == null) {
        break missingId;
      }

      id = R.id.previewMessageTextView;
      AppCompatTextView previewMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewMessageTextView == null) {
        break missingId;
      }

      return new HomeFirstPreviewMessageViewHolderBinding((FrameLayout) rootView, confirmButton,
          previewMessageLayout, previewMessageTextView);
    }
    // Example: a layout with the button but without previewMessageLayout breaks at the second
    // lookup, so previewMessageTextView is never searched and the message names
    // previewMessageLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

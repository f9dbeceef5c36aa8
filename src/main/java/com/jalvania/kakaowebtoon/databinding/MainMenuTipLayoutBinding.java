/*
 * Binds the tip layout's bubble text view and tip view to final fields for direct access. inflate
 * creates the layout and defers to bind. bind fills both fields or fails with a
 * NullPointerException that names the missing id.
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

public final class MainMenuTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleTextView mainMenuTipTextView;

  @NonNull
  public final ListTypeTipView mainMenuTipView;

  private MainMenuTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleTextView mainMenuTipTextView, @NonNull ListTypeTipView mainMenuTipView) {
    this.rootView = rootView;
    this.mainMenuTipTextView = mainMenuTipTextView;
    this.mainMenuTipView = mainMenuTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment is left to the explicit addView call
    // so the view is never added twice.
    View root = inflater.inflate(R.layout.main_menu_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss, so the error names only the
    // earliest absent view even when both are gone.
    missingId: {
      id = R.id.mainMenuTipTextView;
      BubbleTextView mainMenuTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTipTextView == null) {
        break missingId;
      }

      id = R.id.mainMenuTipView;
      ListTypeTipView mainMenuTipView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuTipView == null) {
        break missingId;
      }

      // Reaching this line means both children resolved; the cast then requires the inflated root
      // to be a ConstraintLayout.
      return new MainMenuTipLayoutBinding((ConstraintLayout) rootView, mainMenuTipTextView,
          mainMenuTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type signals a null view reference, and the message carries the resolved
    // resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

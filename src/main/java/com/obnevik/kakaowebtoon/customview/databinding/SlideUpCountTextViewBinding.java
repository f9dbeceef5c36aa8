/*
 * Inflates the slide-up count text layout and holds its FrameLayout root and two LinearLayout
 * containers, first and second. bind looks them up in that order and throws a NullPointerException
 * naming the first missing id, so a layout that lacks both reports the first container.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class SlideUpCountTextViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout slideUpCountTextFirstContainerLayout;

  @NonNull
  public final LinearLayout slideUpCountTextSecondContainerLayout;

  private SlideUpCountTextViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout slideUpCountTextFirstContainerLayout,
      @NonNull LinearLayout slideUpCountTextSecondContainerLayout) {
    this.rootView = rootView;
    this.slideUpCountTextFirstContainerLayout = slideUpCountTextFirstContainerLayout;
    this.slideUpCountTextSecondContainerLayout = slideUpCountTextSecondContainerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideUpCountTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideUpCountTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params. The root is added to parent
    // afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.slide_up_count_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideUpCountTextViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out to the shared throw, and id still holds the id that failed.
    missingId: {
      id = R.id.slideUpCountTextFirstContainerLayout;
      LinearLayout slideUpCountTextFirstContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideUpCountTextFirstContainerLayout == null) {
        break missingId;
      }

      // Reached only when the first container was found. Setting id here makes a failure below
      // report the second container's name.
      id = R.id.slideUpCountTextSecondContainerLayout;
      LinearLayout slideUpCountTextSecondContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (slideUpCountTextSecondContainerLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new SlideUpCountTextViewBinding((FrameLayout) rootView,
          slideUpCountTextFirstContainerLayout, slideUpCountTextSecondContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

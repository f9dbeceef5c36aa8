/*
 * Inflates the slide-up count word layout, whose root is a single TextView. The binding holds only
 * that root and looks up no children.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obnevik.kakaowebtoon.customview.R;

public final class SlideUpCountWordTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SlideUpCountWordTextViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideUpCountWordTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideUpCountWordTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only shapes layout params. With attachToParent true the view is
    // added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.slide_up_count_word_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideUpCountWordTextViewBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView". A root that is not a
    // TextView fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SlideUpCountWordTextViewBinding((TextView) rootView);
  }
}

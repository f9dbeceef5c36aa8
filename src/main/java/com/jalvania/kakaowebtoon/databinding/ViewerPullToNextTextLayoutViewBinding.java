/*
 * Binds a ConstraintLayout root and three text views, pullToNext1Text to pullToNext3Text, to typed
 * final fields. inflate turns the layout resource into a view tree and passes the root to bind.
 * bind looks up the three texts in numeric order and either builds the holder or throws with the
 * name of the first id it could not find. The holder keeps no other state, so each inflate call
 * yields a separate holder over its own views.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerPullToNextTextLayoutViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pullToNext1Text;

  @NonNull
  public final TextView pullToNext2Text;

  @NonNull
  public final TextView pullToNext3Text;

  private ViewerPullToNextTextLayoutViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pullToNext1Text, @NonNull TextView pullToNext2Text,
      @NonNull TextView pullToNext3Text) {
    this.rootView = rootView;
    this.pullToNext1Text = pullToNext1Text;
    this.pullToNext2Text = pullToNext2Text;
    this.pullToNext3Text = pullToNext3Text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerPullToNextTextLayoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerPullToNextTextLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies its layout params without adding the root. The
    // branch below adds it, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.viewer_pull_to_next_text_layout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerPullToNextTextLayoutViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure can name the missing view.
    int id;
    // For example, with pullToNext1Text and pullToNext2Text present but pullToNext3Text absent, id
    // ends as R.id.pullToNext3Text when the break runs, so the message names the third view.
    missingId: {
      id = R.id.pullToNext1Text;
      TextView pullToNext1Text = ViewBindings.findChildViewById(rootView, id);
      if (pullToNext1Text == null) {
        break missingId;
      }

      id = R.id.pullToNext2Text;
      TextView pullToNext2Text = ViewBindings.findChildViewById(rootView, id);
      if (pullToNext2Text == null) {
        break missingId;
      }

      id = R.id.pullToNext3Text;
      TextView pullToNext3Text = ViewBindings.findChildViewById(rootView, id);
      if (pullToNext3Text == null) {
        break missingId;
      }

      return new ViewerPullToNextTextLayoutViewBinding((ConstraintLayout) rootView, pullToNext1Text,
          pullToNext2Text, pullToNext3Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

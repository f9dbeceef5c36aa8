/*
 * Binds a layout with a ConstraintLayout root that holds two required children, an
 * AppCompatImageView and a plain TextView. Callers obtain it through inflate, which inflates the
 * resource and then binds, or through bind on an already inflated root. getRoot returns the same
 * root that bind received.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class ViewerVerticalGoToTopViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView viewerVerticalGoToTopArrowImageView;

  @NonNull
  public final TextView viewerVerticalGoToTopTextView;

  private ViewerVerticalGoToTopViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView viewerVerticalGoToTopArrowImageView,
      @NonNull TextView viewerVerticalGoToTopTextView) {
    this.rootView = rootView;
    this.viewerVerticalGoToTopArrowImageView = viewerVerticalGoToTopArrowImageView;
    this.viewerVerticalGoToTopTextView = viewerVerticalGoToTopTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewerVerticalGoToTopViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is responsible for adding the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewerVerticalGoToTopViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the result is the layout root; a true attachToParent
    // then requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.viewer_vertical_go_to_top_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewerVerticalGoToTopViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break carries id out of the block. With both children absent, the arrow image view's id is
    // the one reported, because its check runs first.
    missingId: {
      id = R.id.viewerVerticalGoToTopArrowImageView;
      // findChildViewById returns a generic type, so the assignment itself casts. A view with this
      // id but of another class throws ClassCastException here rather than producing null.
      AppCompatImageView viewerVerticalGoToTopArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalGoToTopArrowImageView == null) {
        break missingId;
      }

      id = R.id.viewerVerticalGoToTopTextView;
      TextView viewerVerticalGoToTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewerVerticalGoToTopTextView == null) {
        break missingId;
      }

      return new ViewerVerticalGoToTopViewHolderBinding((ConstraintLayout) rootView,
          viewerVerticalGoToTopArrowImageView, viewerVerticalGoToTopTextView);
    }
    // Reached only through a break; the recorded numeric id becomes its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

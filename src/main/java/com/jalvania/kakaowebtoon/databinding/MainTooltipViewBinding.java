/*
 * Binds the main_tooltip_view layout, a FrameLayout root containing the arrow, bubble, container
 * and text of a tooltip. inflate creates the tree, and bind resolves the four children by id and
 * returns a binding only when every one is present.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainTooltipViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView tooltipArrow;

  @NonNull
  public final LinearLayout tooltipBubble;

  @NonNull
  public final ConstraintLayout tooltipContainer;

  @NonNull
  public final TextView tooltipText;

  private MainTooltipViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView tooltipArrow,
      @NonNull LinearLayout tooltipBubble, @NonNull ConstraintLayout tooltipContainer,
      @NonNull TextView tooltipText) {
    this.rootView = rootView;
    this.tooltipArrow = tooltipArrow;
    this.tooltipBubble = tooltipBubble;
    this.tooltipContainer = tooltipContainer;
    this.tooltipText = tooltipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTooltipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTooltipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so inflate returns this layout's root. Attaching happens next by hand
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.main_tooltip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTooltipViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is arrow, bubble, container, text, and a null breaks out with id holding the
    // failing view. For example, a missing tooltipBubble after a found tooltipArrow leaves
    // R.id.tooltipBubble.
    missingId: {
      id = R.id.tooltipArrow;
      ImageView tooltipArrow = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrow == null) {
        break missingId;
      }

      id = R.id.tooltipBubble;
      LinearLayout tooltipBubble = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBubble == null) {
        break missingId;
      }

      id = R.id.tooltipContainer;
      ConstraintLayout tooltipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tooltipContainer == null) {
        break missingId;
      }

      id = R.id.tooltipText;
      TextView tooltipText = ViewBindings.findChildViewById(rootView, id);
      if (tooltipText == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new MainTooltipViewBinding((FrameLayout) rootView, tooltipArrow, tooltipBubble,
          tooltipContainer, tooltipText);
    }
    // The id is translated to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

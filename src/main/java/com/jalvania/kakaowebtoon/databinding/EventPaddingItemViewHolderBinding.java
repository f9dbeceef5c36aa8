/*
 * Binds the event_padding_item_view_holder layout, whose ConstraintLayout root is also exposed as
 * paddingLayout, together with one child, bottomLineView. inflate creates the tree and passes its
 * root to bind. bind finds the child by id and builds the binding, or throws a
 * NullPointerException with that id's resource name if the child is missing.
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

public final class EventPaddingItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  /**
   * Same object as rootView, taken from the root cast in bind rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout paddingLayout;

  private EventPaddingItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull ConstraintLayout paddingLayout) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.paddingLayout = paddingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventPaddingItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventPaddingItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.event_padding_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventPaddingItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // This is the only lookup, so a missing view is always reported as bottomLineView.
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      ConstraintLayout paddingLayout = (ConstraintLayout) rootView;

      return new EventPaddingItemViewHolderBinding((ConstraintLayout) rootView, bottomLineView,
          paddingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

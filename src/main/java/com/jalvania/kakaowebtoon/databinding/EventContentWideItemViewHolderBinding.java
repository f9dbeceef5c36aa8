/*
 * Binds the event_content_wide_item_view_holder layout to typed fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind casts the root, finds the contentLayout
 * child and wraps it in its own CommonContentWideItemViewBinding, then builds the instance. A
 * missing child ends in a NullPointerException naming the id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class EventContentWideItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final ScrollableConstraintLayout contentContainer;

  @NonNull
  public final CommonContentWideItemViewBinding contentLayout;

  private EventContentWideItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull ScrollableConstraintLayout contentContainer,
      @NonNull CommonContentWideItemViewBinding contentLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventContentWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventContentWideItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because the inflater is told not to
    // attach. Attaching is done by hand below, so attachToParent set with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.event_content_wide_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventContentWideItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The root itself serves as contentContainer, so that field and rootView hold the same
      // object, and a root of another type fails here with a ClassCastException.
      ScrollableConstraintLayout contentContainer = (ScrollableConstraintLayout) rootView;

      id = R.id.contentLayout;
      // This is the only lookup, so a missing view is always reported as contentLayout.
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      CommonContentWideItemViewBinding binding_contentLayout = CommonContentWideItemViewBinding.bind(contentLayout);

      return new EventContentWideItemViewHolderBinding((ScrollableConstraintLayout) rootView, contentContainer,
          binding_contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

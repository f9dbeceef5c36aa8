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

/**
 * Holder binding with a single child, contentContainerLayout, which is itself bound as a
 * CommonContentBigItemViewBinding.
 */
public final class CommonContentBigItemViewHolderBinding implements ViewBinding {
  /** The view this CommonContentBigItemViewHolder is rooted under. */
  private final ScrollableConstraintLayout rootView;

  public final CommonContentBigItemViewBinding contentContainerLayout;

  private CommonContentBigItemViewHolderBinding(ScrollableConstraintLayout rootView,
      CommonContentBigItemViewBinding contentContainerLayout) {
    this.rootView = rootView;
    this.contentContainerLayout = contentContainerLayout;
  }

  @Override
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The inflater used to inflate the new view hierarchy.
   */
  @NonNull
  public static CommonContentBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The inflater used to inflate the new view hierarchy.
   * @param parent Optional parent to attach the inflated view hierarchy to.
   * @param attachToParent If {@code true}, attach the new view hierarchy to the parent, respecting
   * the parent's {@link LayoutParams}. If the value is {@code false}, only apply the
   * LayoutParams to the root view if parent is non-null.
   */
  @NonNull
  public static CommonContentBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, and addView attaches once. attachToParent true with
    // a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_content_big_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view hierarchy to the specified root view.
   */
  @NonNull
  public static CommonContentBigItemViewHolderBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds that view's id.
    int id;
    missingId: {
      // Only an absent container is reported under this id by the exception below.
      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming any missing inner view. Such
      // failures never reach the message below.
      CommonContentBigItemViewBinding binding_contentContainerLayout = CommonContentBigItemViewBinding.bind(contentContainerLayout);

      // The root must be a ScrollableConstraintLayout, or this cast throws ClassCastException.
      return new CommonContentBigItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          binding_contentContainerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

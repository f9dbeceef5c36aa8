package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

/**
 * Binding for a layout with no child views to look up. Only the root is held.
 */
public final class CommonContentBigEmptyItemViewHolderBinding implements ViewBinding {
  /** The view this CommonContentBigEmptyItemViewHolder is rooted under. */
  private final ScrollableConstraintLayout rootView;

  private CommonContentBigEmptyItemViewHolderBinding(ScrollableConstraintLayout rootView) {
    this.rootView = rootView;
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
  public static CommonContentBigEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static CommonContentBigEmptyItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, and addView does the single attach. attachToParent
    // true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.common_content_big_empty_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view hierarchy to the specified root view.
   */
  @NonNull
  public static CommonContentBigEmptyItemViewHolderBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are checked, so any ScrollableConstraintLayout root is accepted. A root of
    // another type throws ClassCastException.
    return new CommonContentBigEmptyItemViewHolderBinding((ScrollableConstraintLayout) rootView);
  }
}

package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

/**
 * Typed access to the views of R.layout.common_bottom_sheet_tip_layout. Both fields are set once
 * in the constructor and never change.
 */
public final class CommonBottomSheetTipLayoutBinding implements ViewBinding {
  /** The view this CommonBottomSheetTipLayout is rooted under. */
  private final LinearLayout rootView;

  /** The tip text message view */
  public final TextView tipTextView;

  private CommonBottomSheetTipLayoutBinding(LinearLayout rootView, TextView tipTextView) {
    this.rootView = rootView;
    this.tipTextView = tipTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new view hierarchy from the specified layout resource.
   *
   * @param inflater The inflater used to inflate the new view hierarchy.
   */
  @NonNull
  public static CommonBottomSheetTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static CommonBottomSheetTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so a non-null parent only supplies LayoutParams.
    // The addView below does the attaching, so it happens at most once.
    View root = inflater.inflate(R.layout.common_bottom_sheet_tip_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view hierarchy to the specified root view.
   */
  @NonNull
  public static CommonBottomSheetTipLayoutBinding bind(@NonNull View rootView) {
    // When a required child view is missing, id holds that view's id.
    int id;
    // id is set before each lookup. On break, it still holds the id that was not found, and the
    // exception below names that view.
    missingId: {
      id = R.id.tipTextView;
      TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new CommonBottomSheetTipLayoutBinding((LinearLayout) rootView, tipTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

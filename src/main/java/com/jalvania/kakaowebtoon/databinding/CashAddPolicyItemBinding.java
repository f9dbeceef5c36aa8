/*
 * Binds R.layout.cash_add_policy_item, a ConstraintLayout holding two text views named dot and
 * textView. bind looks up dot first and then textView, and returns an instance only when both
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class CashAddPolicyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dot;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Private; bind is the only caller, and it passes non-null views only.
   */
  private CashAddPolicyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dot, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.dot = dot;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAddPolicyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashAddPolicyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attachToParent true adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cash_add_policy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAddPolicyItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out keeps id at the failing lookup, so the message after the block can name it.
    missingId: {
      id = R.id.dot;
      AppCompatTextView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CashAddPolicyItemBinding((ConstraintLayout) rootView, dot, textView);
    }
    // getResourceName yields the full package:type/entry name, for example one ending in id/dot
    // when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

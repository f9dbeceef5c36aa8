/*
 * Binds list_type_tip_layout, a ConstraintLayout root holding a text view and a ListTypeTipView.
 * inflate builds the tree and hands its root to bind. bind finds both children by id and throws a
 * NullPointerException naming the first one it cannot find.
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
import com.obnevik.kakaowebtoon.customview.widget.ListTypeTipView;

public final class ListTypeTipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView listTypeTipTextView;

  /**
   * The lookup in bind must return this class, so a different view under the same id throws
   * ClassCastException.
   */
  @NonNull
  public final ListTypeTipView listTypeTipView;

  private ListTypeTipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView listTypeTipTextView, @NonNull ListTypeTipView listTypeTipView) {
    this.rootView = rootView;
    this.listTypeTipTextView = listTypeTipTextView;
    this.listTypeTipView = listTypeTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTypeTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the inflated root suitable layout params; attaching is manual, so true with a
   * null parent fails at addView.
   */
  @NonNull
  public static ListTypeTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_type_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTypeTipLayoutBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id kept for the error message.
    int id;
    // listTypeTipTextView is checked first, so if both ids are missing the message names it and
    // listTypeTipView is never looked up.
    missingId: {
      id = R.id.listTypeTipTextView;
      AppCompatTextView listTypeTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (listTypeTipTextView == null) {
        break missingId;
      }

      id = R.id.listTypeTipView;
      ListTypeTipView listTypeTipView = ViewBindings.findChildViewById(rootView, id);
      if (listTypeTipView == null) {
        break missingId;
      }

      // Both children were found at this point; the root is cast and must be a ConstraintLayout.
      return new ListTypeTipLayoutBinding((ConstraintLayout) rootView, listTypeTipTextView,
          listTypeTipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

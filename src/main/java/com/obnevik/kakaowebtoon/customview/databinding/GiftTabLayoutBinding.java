/*
 * Inflates the gift tab layout and holds its LinearLayout root plus two text views, cashTextView
 * and subTextView. bind finds the two text views in that order and stops at the first one that is
 * missing, throwing a NullPointerException with its resource name. giftTabContainer is not looked
 * up: it is the root itself, so giftTabContainer and getRoot return the same view.
 */
package com.obnevik.kakaowebtoon.customview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevik.kakaowebtoon.customview.R;

public final class GiftTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView cashTextView;

  @NonNull
  public final LinearLayout giftTabContainer;

  @NonNull
  public final AppCompatTextView subTextView;

  private GiftTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView cashTextView, @NonNull LinearLayout giftTabContainer,
      @NonNull AppCompatTextView subTextView) {
    this.rootView = rootView;
    this.cashTextView = cashTextView;
    this.giftTabContainer = giftTabContainer;
    this.subTextView = subTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only provides layout params. With attachToParent true,
    // the root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.gift_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftTabLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup so the throw after this block names the view that was not
    // found. cashTextView is checked before subTextView.
    missingId: {
      id = R.id.cashTextView;
      AppCompatTextView cashTextView = ViewBindings.findChildViewById(rootView, id);
      if (cashTextView == null) {
        break missingId;
      }

      // The root also serves as the container, so it needs no lookup and cannot be missing. A root
      // that is not a LinearLayout fails this cast.
      LinearLayout giftTabContainer = (LinearLayout) rootView;

      id = R.id.subTextView;
      AppCompatTextView subTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTextView == null) {
        break missingId;
      }

      return new GiftTabLayoutBinding((LinearLayout) rootView, cashTextView, giftTabContainer,
          subTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

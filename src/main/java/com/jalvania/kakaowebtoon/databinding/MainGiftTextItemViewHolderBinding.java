/*
 * Binds the main_gift_text_item_view_holder layout, a ConstraintLayout root holding one text view.
 * inflate leads to bind, which finds giftTextView by id and either returns a binding holding it or
 * throws a NullPointerException naming its id.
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

public final class MainGiftTextItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView giftTextView;

  private MainGiftTextItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView giftTextView) {
    this.rootView = rootView;
    this.giftTextView = giftTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGiftTextItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGiftTextItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens on the next line when requested,
    // and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.main_gift_text_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGiftTextItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is set before the lookup so that a break leaves the missing view's id available for the
    // message below.
    missingId: {
      id = R.id.giftTextView;
      AppCompatTextView giftTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftTextView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new MainGiftTextItemViewHolderBinding((ConstraintLayout) rootView, giftTextView);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

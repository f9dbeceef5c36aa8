/*
 * Binds the main_gift_company_info_item_view_holder layout, whose ConstraintLayout root holds a
 * FrameLayout and a text view. Both inflate methods end in bind, which finds the two children by
 * id and throws if either is missing, so a returned binding always has both fields set.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;

public final class MainGiftCompanyInfoItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout companyInfo;

  @NonNull
  public final AppCompatTextView giftText;

  private MainGiftCompanyInfoItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout companyInfo, @NonNull AppCompatTextView giftText) {
    this.rootView = rootView;
    this.companyInfo = companyInfo;
    this.giftText = giftText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGiftCompanyInfoItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGiftCompanyInfoItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. The view is attached on the next line only when
    // asked, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.main_gift_company_info_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGiftCompanyInfoItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is set before each lookup, so on a break it holds the id of the first missing view.
    // companyInfo is checked before gift_text.
    missingId: {
      id = R.id.companyInfo;
      FrameLayout companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }

      id = R.id.gift_text;
      AppCompatTextView giftText = ViewBindings.findChildViewById(rootView, id);
      if (giftText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind throws ClassCastException if it is handed
      // a root that is not a ConstraintLayout.
      return new MainGiftCompanyInfoItemViewHolderBinding((ConstraintLayout) rootView, companyInfo,
          giftText);
    }
    // Maps the int id back to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

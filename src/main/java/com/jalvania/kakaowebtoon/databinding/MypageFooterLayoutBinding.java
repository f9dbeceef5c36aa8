/*
 * Holds the root, a nested company info binding and a loading image view from the
 * mypage_footer_layout layout. bind finds the included company block by id and wraps it with
 * CompanyItemViewHolderBinding.bind, then finds the loading view. If either lookup returns null,
 * it throws with the first absent id's resource name.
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
import com.obnevik.kakaowebtoon.customview.widget.ListLoadingImageView;

public final class MypageFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over an included view, so the company block's children are reached through
   * it.
   */
  @NonNull
  public final CompanyItemViewHolderBinding companyInfo;

  @NonNull
  public final ListLoadingImageView loadingViewLayout;

  private MypageFooterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompanyItemViewHolderBinding companyInfo,
      @NonNull ListLoadingImageView loadingViewLayout) {
    this.rootView = rootView;
    this.companyInfo = companyInfo;
    this.loadingViewLayout = loadingViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypageFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mypage_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypageFooterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.companyInfo;
      View companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }
      // The nested binding is built before the loading view is checked; if that view is then
      // absent, the nested binding is discarded when the method throws.
      CompanyItemViewHolderBinding binding_companyInfo = CompanyItemViewHolderBinding.bind(companyInfo);

      id = R.id.loadingViewLayout;
      ListLoadingImageView loadingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewLayout == null) {
        break missingId;
      }

      return new MypageFooterLayoutBinding((ConstraintLayout) rootView, binding_companyInfo,
          loadingViewLayout);
    }
    // Example: with companyInfo present and loadingViewLayout absent, id holds the loading view's
    // id when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

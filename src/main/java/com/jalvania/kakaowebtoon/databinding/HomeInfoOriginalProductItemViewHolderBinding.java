/*
 * Binds the home info original product item layout, a ConstraintLayout root holding seven required
 * children. These are a connect badge, a gradient view, a product text, a content layout, a
 * service image, and two FitWidthImageViews for the thumbnail and the title. Both inflate methods
 * inflate detached, optionally attach to the parent, and pass the root to bind. bind searches the
 * children in declaration order and stops at the first one missing, so the private constructor
 * only ever receives non-null views.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.AlphabetBadgeTextView;
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView;

public final class HomeInfoOriginalProductItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlphabetBadgeTextView connectBadgeView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final AppCompatTextView originalProductText;

  @NonNull
  public final ConstraintLayout productContentLayout;

  @NonNull
  public final AppCompatImageView serviceImageView;

  /**
   * thumbnailImageView and titleImageView share the FitWidthImageView type but come from separate
   * ids.
   */
  @NonNull
  public final FitWidthImageView thumbnailImageView;

  @NonNull
  public final FitWidthImageView titleImageView;

  private HomeInfoOriginalProductItemViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlphabetBadgeTextView connectBadgeView, @NonNull View gradientView,
      @NonNull AppCompatTextView originalProductText,
      @NonNull ConstraintLayout productContentLayout,
      @NonNull AppCompatImageView serviceImageView,
      @NonNull FitWidthImageView thumbnailImageView,
      @NonNull FitWidthImageView titleImageView) {
    this.rootView = rootView;
    this.connectBadgeView = connectBadgeView;
    this.gradientView = gradientView;
    this.originalProductText = originalProductText;
    this.productContentLayout = productContentLayout;
    this.serviceImageView = serviceImageView;
    this.thumbnailImageView = thumbnailImageView;
    this.titleImageView = titleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeInfoOriginalProductItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeInfoOriginalProductItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached here so the layout root is returned; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.home_info_original_product_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeInfoOriginalProductItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.connectBadgeView;
      AlphabetBadgeTextView connectBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (connectBadgeView == null) {
        break missingId;
      }

      id = R.id.gradientView;
      // A plain View lookup accepts any view class that carries this id.
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.originalProductText;
      AppCompatTextView originalProductText = ViewBindings.findChildViewById(rootView, id);
      if (originalProductText == null) {
        break missingId;
      }

      id = R.id.productContentLayout;
      // A nested ConstraintLayout found by id, distinct from the root.
      ConstraintLayout productContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (productContentLayout == null) {
        break missingId;
      }

      id = R.id.serviceImageView;
      AppCompatImageView serviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (serviceImageView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      // Two lookups share the same result type, so swapping their ids would still compile and bind
      // without error.
      FitWidthImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.titleImageView;
      FitWidthImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
      if (titleImageView == null) {
        break missingId;
      }

      return new HomeInfoOriginalProductItemViewHolderBinding((ConstraintLayout) rootView,
          connectBadgeView, gradientView, originalProductText, productContentLayout,
          serviceImageView, thumbnailImageView, titleImageView);
    }
    // id is the first failed lookup: if the first five children exist and thumbnailImageView does
    // not, the message names thumbnailImageView and titleImageView is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

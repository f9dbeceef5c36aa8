package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.DrawableCenterButton;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

/**
 * Holds the views of mypage_item_content_purchased_view. Each field is set once in the constructor
 * and never reassigned.
 */
public final class MypageItemContentPurchasedViewBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final View blackMaskView;

  @NonNull
  public final CommonContentBigItemViewBinding contentContainerLayout;

  @NonNull
  public final DrawableCenterButton contentTitleTextView;

  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final TintedSwitch selectSwitch;

  private MypageItemContentPurchasedViewBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull View blackMaskView, @NonNull CommonContentBigItemViewBinding contentContainerLayout,
      @NonNull DrawableCenterButton contentTitleTextView, @NonNull Guideline guideLineBottom,
      @NonNull TintedSwitch selectSwitch) {
    this.rootView = rootView;
    this.blackMaskView = blackMaskView;
    this.contentContainerLayout = contentContainerLayout;
    this.contentTitleTextView = contentTitleTextView;
    this.guideLineBottom = guideLineBottom;
    this.selectSwitch = selectSwitch;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MypageItemContentPurchasedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params. Attaching is done
    // separately below, and the inflated root is returned either way.
    View root = inflater.inflate(R.layout.mypage_item_content_purchased_view, parent, false);
    if (attachToParent) {
      // parent is nullable, so passing attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MypageItemContentPurchasedViewBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the exception below names the first required view that
    // was absent.
    int id;
    missingId: {
      id = R.id.blackMaskView;
      View blackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (blackMaskView == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      // The nested binding checks its own children and can throw before the later ids here are
      // looked up.
      CommonContentBigItemViewBinding binding_contentContainerLayout = CommonContentBigItemViewBinding.bind(contentContainerLayout);

      id = R.id.contentTitleTextView;
      DrawableCenterButton contentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleTextView == null) {
        break missingId;
      }

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.selectSwitch;
      TintedSwitch selectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollableConstraintLayout.
      return new MypageItemContentPurchasedViewBinding((ScrollableConstraintLayout) rootView,
          blackMaskView, binding_contentContainerLayout, contentTitleTextView, guideLineBottom,
          selectSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

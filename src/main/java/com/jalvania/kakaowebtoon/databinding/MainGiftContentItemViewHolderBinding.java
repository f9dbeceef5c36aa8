/*
 * Binds the main_gift_content_item_view_holder layout, rooted at a ScrollableConstraintLayout that
 * holds an icon, a reward text view with a background view, a guideline and an included content
 * container. inflate and bind share one path: bind finds each child by id, wraps the included
 * container in its own CommonContentItemViewBinding, and builds the binding only when every view
 * is found. The root reaches callers both through getRoot and through giftContent, which are the
 * same view.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.ScrollableConstraintLayout;

public final class MainGiftContentItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ScrollableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cashIcon;

  /**
   * A nested binding over the included container, not the view itself. Its own fields reach that
   * container's children.
   */
  @NonNull
  public final CommonContentItemViewBinding contentContainerLayout;

  @NonNull
  public final ScrollableConstraintLayout giftContent;

  @NonNull
  public final View giftRewardBgView;

  @NonNull
  public final AppCompatTextView giftRewardTextView;

  @NonNull
  public final Guideline guideLineBottom;

  private MainGiftContentItemViewHolderBinding(@NonNull ScrollableConstraintLayout rootView,
      @NonNull AppCompatImageView cashIcon,
      @NonNull CommonContentItemViewBinding contentContainerLayout,
      @NonNull ScrollableConstraintLayout giftContent, @NonNull View giftRewardBgView,
      @NonNull AppCompatTextView giftRewardTextView, @NonNull Guideline guideLineBottom) {
    this.rootView = rootView;
    this.cashIcon = cashIcon;
    this.contentContainerLayout = contentContainerLayout;
    this.giftContent = giftContent;
    this.giftRewardBgView = giftRewardBgView;
    this.giftRewardTextView = giftRewardTextView;
    this.guideLineBottom = guideLineBottom;
  }

  @Override
  @NonNull
  public ScrollableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGiftContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGiftContentItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is attached only when
    // attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.main_gift_content_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainGiftContentItemViewHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // id is updated before every lookup, so a break leaves it naming the first missing view,
    // checked in the order written here.
    missingId: {
      id = R.id.cashIcon;
      AppCompatImageView cashIcon = ViewBindings.findChildViewById(rootView, id);
      if (cashIcon == null) {
        break missingId;
      }

      id = R.id.contentContainerLayout;
      // Found as a plain View and handed straight to CommonContentItemViewBinding.bind. That
      // nested bind runs before the reward views and guideline are looked up.
      View contentContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLayout == null) {
        break missingId;
      }
      CommonContentItemViewBinding binding_contentContainerLayout = CommonContentItemViewBinding.bind(contentContainerLayout);

      // The root is both rootView and giftContent. It is cast, not searched for, so a root of any
      // other type throws ClassCastException.
      ScrollableConstraintLayout giftContent = (ScrollableConstraintLayout) rootView;

      id = R.id.giftRewardBgView;
      View giftRewardBgView = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardBgView == null) {
        break missingId;
      }

      id = R.id.giftRewardTextView;
      AppCompatTextView giftRewardTextView = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardTextView == null) {
        break missingId;
      }

      id = R.id.guideLineBottom;
      Guideline guideLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBottom == null) {
        break missingId;
      }

      return new MainGiftContentItemViewHolderBinding((ScrollableConstraintLayout) rootView,
          cashIcon, binding_contentContainerLayout, giftContent, giftRewardBgView,
          giftRewardTextView, guideLineBottom);
    }
    // getResourceName converts the int id into its package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

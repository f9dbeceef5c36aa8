/*
 * Exposes the three views of the big cash-add banner layout as typed fields and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * overloads without a component fill in DataBindingUtil's default component and forward to the
 * overloads that take one. Those overloads hand R.layout.cash_add_banner_big_item_view_holder to
 * ViewDataBinding, which builds the concrete binding. The layout declares no variables, so there
 * are no setters and callers only read the view fields.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvania.kakaowebtoon.R;

public abstract class CashAddBannerBigItemViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView discountLottieAnimationView;

  @NonNull
  public final AppCompatTextView mainTitleTextView;

  @NonNull
  public final AppCompatTextView remainDateTextView;

  /**
   * Receives views the subclass has already looked up; _localFieldCount is the number of
   * observable fields the binding tracks and goes straight to ViewDataBinding.
   */
  protected CashAddBannerBigItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView discountLottieAnimationView,
      AppCompatTextView mainTitleTextView, AppCompatTextView remainDateTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountLottieAnimationView = discountLottieAnimationView;
    this.mainTitleTextView = mainTitleTextView;
    this.remainDateTextView = remainDateTextView;
  }

  @NonNull
  public static CashAddBannerBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CashAddBannerBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the parent with attachToRoot false when the parent will add the view itself, so that
    // layout params are still resolved from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CashAddBannerBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CashAddBannerBigItemViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_banner_big_item_view_holder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CashAddBannerBigItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CashAddBannerBigItemViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_banner_big_item_view_holder, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this same layout, reusing its existing child views
   * instead of inflating again.
   */
  public static CashAddBannerBigItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashAddBannerBigItemViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CashAddBannerBigItemViewHolderBinding)bind(component, view, R.layout.cash_add_banner_big_item_view_holder);
  }
}

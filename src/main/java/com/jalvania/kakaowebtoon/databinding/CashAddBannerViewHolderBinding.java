/*
 * Declares the banner item binding: three typed views of cash_add_banner_view_holder, plus two
 * layout variables held in protected fields, a CashClickHolder and a CashAddBannerViewData. The
 * setters are abstract so the concrete binding can mark its dirty flags and request a rebind when
 * either variable changes. The getters read the fields back. The static inflate and bind overloads
 * fill in the default binding component and route to ViewDataBinding with this layout's id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashClickHolder;
import com.obnevik.kakaowebtoon.customview.widget.FitHeightImageView;
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddBannerViewData;

public abstract class CashAddBannerViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final FitHeightImageView backgroundVideo;

  @NonNull
  public final AppCompatTextView getTotalCashTextView;

  /**
   * Receives the banner tap; while it is null, the concrete binding ignores taps.
   */
  protected CashClickHolder mClickHolder;

  /**
   * Handed unchanged to the click holder when the banner is tapped; it may be null.
   */
  protected CashAddBannerViewData mData;

  protected CashAddBannerViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView backgroundImageView,
      FitHeightImageView backgroundVideo, AppCompatTextView getTotalCashTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImageView = backgroundImageView;
    this.backgroundVideo = backgroundVideo;
    this.getTotalCashTextView = getTotalCashTextView;
  }

  /**
   * getClickHolder returns mClickHolder, so an implementation must store the holder there for the
   * getter and the tap path to see it.
   */
  public abstract void setClickHolder(@Nullable CashClickHolder clickHolder);

  @Nullable
  public CashClickHolder getClickHolder() {
    return mClickHolder;
  }

  public abstract void setData(@Nullable CashAddBannerViewData data);

  @Nullable
  public CashAddBannerViewData getData() {
    return mData;
  }

  @NonNull
  public static CashAddBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CashAddBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CashAddBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The framework picks the concrete class for this layout id and returns it typed as this
    // abstract binding.
    return ViewDataBinding.<CashAddBannerViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_banner_view_holder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CashAddBannerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CashAddBannerViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_banner_view_holder, null, false, component);
  }

  /**
   * Use on a view already inflated from cash_add_banner_view_holder.
   */
  public static CashAddBannerViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashAddBannerViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CashAddBannerViewHolderBinding)bind(component, view, R.layout.cash_add_banner_view_holder);
  }
}

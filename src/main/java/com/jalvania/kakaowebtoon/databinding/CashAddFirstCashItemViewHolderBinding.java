/*
 * Declares the binding for the first-cash item: six typed views of
 * cash_add_first_cash_item_view_holder, and two variables, a CashClickHolder and a
 * CashAddFirstCashViewData. The setters are abstract, so any dirty marking or view updates when
 * the variables change happen in the concrete class. The getters read the protected fields. The
 * static inflate and bind overloads supply DataBindingUtil's default component when none is given,
 * then pass this layout's id to ViewDataBinding, which builds the concrete binding.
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

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.app.menu.cashadd.CashClickHolder;
import com.obnevik.kakaowebtoon.customview.widget.CenterLineTextView;
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddFirstCashViewData;

public abstract class CashAddFirstCashItemViewHolderBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View cashButton;

  @NonNull
  public final AppCompatTextView cashCurrencyTextView;

  @NonNull
  public final AppCompatTextView cashInfoTextView;

  @NonNull
  public final CenterLineTextView cashOriPriceTextView;

  @NonNull
  public final AppCompatTextView cashPriceTextView;

  @NonNull
  public final AppCompatTextView cashTextView;

  /**
   * Null until setClickHolder stores a value.
   */
  protected CashClickHolder mClickHolder;

  protected CashAddFirstCashViewData mData;

  /**
   * Each view argument is stored once in a final field, so callers read the views directly without
   * further lookup.
   */
  protected CashAddFirstCashItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View cashButton, AppCompatTextView cashCurrencyTextView,
      AppCompatTextView cashInfoTextView, CenterLineTextView cashOriPriceTextView,
      AppCompatTextView cashPriceTextView, AppCompatTextView cashTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashButton = cashButton;
    this.cashCurrencyTextView = cashCurrencyTextView;
    this.cashInfoTextView = cashInfoTextView;
    this.cashOriPriceTextView = cashOriPriceTextView;
    this.cashPriceTextView = cashPriceTextView;
    this.cashTextView = cashTextView;
  }

  /**
   * getClickHolder returns mClickHolder, so an implementation must store the value there.
   */
  public abstract void setClickHolder(@Nullable CashClickHolder clickHolder);

  @Nullable
  public CashClickHolder getClickHolder() {
    return mClickHolder;
  }

  /**
   * getData returns mData, so an implementation must store the value there.
   */
  public abstract void setData(@Nullable CashAddFirstCashViewData data);

  @Nullable
  public CashAddFirstCashViewData getData() {
    return mData;
  }

  @NonNull
  public static CashAddFirstCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CashAddFirstCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supply the parent when inflating an item so that it gets layout params from that container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CashAddFirstCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CashAddFirstCashItemViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_first_cash_item_view_holder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CashAddFirstCashItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CashAddFirstCashItemViewHolderBinding>inflateInternal(inflater, R.layout.cash_add_first_cash_item_view_holder, null, false, component);
  }

  /**
   * Attaches to an existing view from this layout instead of inflating a new one.
   */
  public static CashAddFirstCashItemViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashAddFirstCashItemViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CashAddFirstCashItemViewHolderBinding)bind(component, view, R.layout.cash_add_first_cash_item_view_holder);
  }
}

/*
 * Declares the data-binding class for the setting_item_user_terms layout, exposing its root
 * ConstraintLayout, a summary text view, a TintedSwitch and a title text view. The class is
 * abstract, and instances come from ViewDataBinding.inflateInternal or ViewDataBinding.bind for
 * this layout id. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated counterpart.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;
import com.obnevik.kakaowebtoon.customview.widget.TintedSwitch;

/**
 * itemLayout is the root view itself, so changing the root element's type changes that field.
 */
public abstract class SettingItemUserTermsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final AppCompatTextView summeryTextView;
    @NonNull
    public final TintedSwitch switchWidget;
    @NonNull
    public final AppCompatTextView titleTextView;

  protected SettingItemUserTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemLayout,
      AppCompatTextView summeryTextView,
      TintedSwitch switchWidget,
      AppCompatTextView titleTextView) {
    // The superclass keeps the binding component and root, and sizes its observable-field tracking
    // from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.summeryTextView = summeryTextView;
    this.switchWidget = switchWidget;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the superclass root for callers; a differently typed root would throw
    // ClassCastException here.
    return (ConstraintLayout) super.getRoot();
  }

  @NonNull
  public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot is handed straight to inflateInternal rather
    // than applied with addView afterwards.
    return ViewDataBinding.<SettingItemUserTermsBinding>inflateInternal(inflater, R.layout.setting_item_user_terms, root, attachToRoot, component);
  }

  @NonNull
  public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingItemUserTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the root gets no parent layout params.
    return ViewDataBinding.<SettingItemUserTermsBinding>inflateInternal(inflater, R.layout.setting_item_user_terms, null, false, component);
  }

  public static SettingItemUserTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingItemUserTermsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind matches the view against this layout id, and the result is cast to this
    // type.
    return (SettingItemUserTermsBinding)bind(component, view, R.layout.setting_item_user_terms);
  }
}

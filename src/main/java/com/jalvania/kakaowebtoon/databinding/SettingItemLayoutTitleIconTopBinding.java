/*
 * Holds the icon and title views of one settings row layout and offers the inflate and bind entry
 * points for it. Every inflate overload ends in inflateInternal with
 * R.layout.setting_item_layout_title_icon_top. bind goes through the data-binding mapper, which
 * returns SettingItemLayoutTitleIconTopBindingImpl for this layout id.
 */
package com.jalvania.kakaowebtoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvania.kakaowebtoon.R;

/**
 * Base type for a settings row with its icon above the title (android:id/icon and android:id/title).
 */
public abstract class SettingItemLayoutTitleIconTopBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView icon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView title;

  /**
   * The subclass passes in both views, and _localFieldCount goes to ViewDataBinding unchanged. The
   * fields are final, so they keep the same views for the binding's whole life.
   */
  protected SettingItemLayoutTitleIconTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView icon,
      androidx.appcompat.widget.AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  /**
   * Fills in the default component. Prefer this overload, since the overloads that take a
   * component are deprecated.
   */
  @NonNull
  public static SettingItemLayoutTitleIconTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingItemLayoutTitleIconTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingItemLayoutTitleIconTopBinding>inflateInternal(inflater, R.layout.setting_item_layout_title_icon_top, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent: the root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static SettingItemLayoutTitleIconTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingItemLayoutTitleIconTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingItemLayoutTitleIconTopBinding>inflateInternal(inflater, R.layout.setting_item_layout_title_icon_top, null, false, component);
  }

  public static SettingItemLayoutTitleIconTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingItemLayoutTitleIconTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because DataBinderMapperImpl.getDataBinder returns
    // SettingItemLayoutTitleIconTopBindingImpl for this layout id, which is passed here no matter
    // which view is given. So view should be the root of this layout.
    return (SettingItemLayoutTitleIconTopBinding)bind(component, view, R.layout.setting_item_layout_title_icon_top);
  }
}

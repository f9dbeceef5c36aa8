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
 * Binding for a header layout with no ids and no variables. Only getRoot gives access to its view.
 */
public abstract class MainScheduleDayHeaderItemViewHolderBinding extends ViewDataBinding {
  protected MainScheduleDayHeaderItemViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Uses the component set through DataBindingUtil. root must be the top view of
   * main_schedule_day_header_item_view_holder.
   */
  public static MainScheduleDayHeaderItemViewHolderBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static MainScheduleDayHeaderItemViewHolderBinding bind(@NonNull View root,
      @Nullable Object component) {
    return (MainScheduleDayHeaderItemViewHolderBinding)bind(component, root, R.layout.main_schedule_day_header_item_view_holder);
  }

  @NonNull
  public static MainScheduleDayHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false the view is not added to root. That is the form a RecyclerView adapter
   * needs, since the list adds item views itself.
   */
  @NonNull
  public static MainScheduleDayHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static MainScheduleDayHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (MainScheduleDayHeaderItemViewHolderBinding)inflateInternal(inflater, R.layout.main_schedule_day_header_item_view_holder, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static MainScheduleDayHeaderItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the root's XML layout params are dropped until it is added to a parent.
    return (MainScheduleDayHeaderItemViewHolderBinding)inflateInternal(inflater, R.layout.main_schedule_day_header_item_view_holder, null, false, component);
  }
}
